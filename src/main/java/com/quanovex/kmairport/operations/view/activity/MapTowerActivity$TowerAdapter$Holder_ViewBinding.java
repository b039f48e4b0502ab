/*
 * Binds the three text views of one tower list row onto a holder's fields and releases them again.
 * The constructor looks each view up by id inside the row view and assigns it to the target.
 * unbind nulls the same fields and then the target, so a second unbind call throws
 * IllegalStateException.
 */
package com.quanovex.kmairport.operations.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanovex.kmairport.operations.R;

public class MapTowerActivity$TowerAdapter$Holder_ViewBinding<T extends MapTowerActivity.TowerAdapter.Holder> implements Unbinder {
  protected T target;

  @UiThread
  public MapTowerActivity$TowerAdapter$Holder_ViewBinding(T target, View source) {
    this.target = target;

    // If the id is missing from the row layout or is not a TextView, the lookup fails with an
    // error that quotes this field description.
    target.mTowerNameTv = Utils.findRequiredViewAsType(source, R.id.towerNameTv, "field 'mTowerNameTv'", TextView.class);
    target.mSpareTypeCount = Utils.findRequiredViewAsType(source, R.id.spareTypeCount, "field 'mSpareTypeCount'", TextView.class);
    target.mTotalCount = Utils.findRequiredViewAsType(source, R.id.totalCount, "field 'mTotalCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTowerNameTv = null;
    target.mSpareTypeCount = null;
    target.mTotalCount = null;

    this.target = null;
  }
}
