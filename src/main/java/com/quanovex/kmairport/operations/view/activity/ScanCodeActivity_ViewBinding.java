/*
 * Looks up ScanCodeActivity's barcode scanner view on top of the toolbar bindings and clears it
 * again on unbind. target is copied before super.unbind runs, so the copy can still be used to
 * null the field afterwards.
 */
package com.quanovex.kmairport.operations.view.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.quanovex.kmairport.operations.R;

public class ScanCodeActivity_ViewBinding<T extends ScanCodeActivity> extends BaseToolbarActivity_ViewBinding<T> {

  @UiThread
  public ScanCodeActivity_ViewBinding(T activity, View source) {
    super(activity, source);

    activity.barcodeView = Utils.findRequiredViewAsType(source, R.id.barcode_scanner, "field 'barcodeView'",
        DecoratedBarcodeView.class);
  }

  @Override
  public void unbind() {
    ScanCodeActivity target = this.target;
    super.unbind();

    target.barcodeView = null;
  }
}
