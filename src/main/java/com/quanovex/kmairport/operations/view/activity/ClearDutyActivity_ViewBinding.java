/*
 * ButterKnife binding for ClearDutyActivity: the constructor looks up the refresh layout, the
 * empty-state text and the expandable list by id and stores them in the activity's fields, and
 * unbind clears them again.
 */
package com.quanovex.kmairport.operations.view.activity;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.quanovex.kmairport.operations.R;

public class ClearDutyActivity_ViewBinding<T extends ClearDutyActivity> extends BaseToolbarActivity_ViewBinding<T> {

  @UiThread
  public ClearDutyActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.refreshView, "field 'mRefreshView'", SwipeRefreshLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyView'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ExpandableListView.class);
  }

  @Override
  public void unbind() {
    // The target is kept in a local before super.unbind() so its fields can still be cleared once
    // the superclass has finished unbinding.
    T target = this.target;
    super.unbind();

    target.mRefreshView = null;
    target.mEmptyView = null;
    target.listView = null;
  }
}
