/*
 * Routes clicks on the curLocation view to the activity's onClick once the layout is inflated, and
 * unbind detaches that listener so the view no longer holds the activity.
 */
package com.quanovex.kmairport.operations.view.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanovex.kmairport.operations.R;

public class MapPointActivity_ViewBinding<T extends MapPointActivity> extends BaseToolbarActivity_ViewBinding<T> {
  @UiThread
  public MapPointActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.curLocation, "method 'onClick'");
    curLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    super.unbind();

    curLocationView.setOnClickListener(null);
    curLocationView = null;
  }

  /**
   * Kept only so unbind can remove the listener; the activity has no field for this view.
   */
  private View curLocationView;
}
