package com.quanovex.kmairport.operations.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanovex.kmairport.operations.R;

/**
 * Binds the toolbar of BaseToolbarActivity; the base of every screen binding. ButterKnife also
 * finds it for screens without a binding of their own.
 */
public class BaseToolbarActivity_ViewBinding<T extends BaseToolbarActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BaseToolbarActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
