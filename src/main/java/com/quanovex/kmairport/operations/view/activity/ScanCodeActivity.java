/*
 * Reads a barcode through the camera and hands its text back to the caller as the "code" result
 * extra. onInitView requests camera permission, starts continuous decoding and sets up beep and
 * vibration feedback. The scanner view follows the activity's resume and pause. The first
 * non-blank result pauses scanning, beeps, sets RESULT_OK and finishes.
 */
package com.quanovex.kmairport.operations.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;

import butterknife.BindView;

import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.quanovex.devframework.common.utils.lang3.StringUtils;
import com.quanovex.kmairport.operations.R;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.List;

import rx.functions.Action1;

public class ScanCodeActivity extends BaseToolbarActivity implements BarcodeCallback {

  /**
   * This launches with startActivity, so no result comes back to the caller; the code is delivered
   * only when the activity is started for a result.
   */
  public static void start(Context context) {
    context.startActivity(new Intent(context, ScanCodeActivity.class));
  }


  @BindView(R.id.barcode_scanner)
  DecoratedBarcodeView barcodeView;
  BeepManager beepManager;


  @Override
  public void onInitView() {
    new RxPermissions(this)
        .request(Manifest.permission.CAMERA)
        .subscribe(new Action1<Boolean>() {
          @Override
          public void call(Boolean aBoolean) {
            // A refusal only shows a dialog, and scanning is still set up below.
            if(!aBoolean) {
              AlertDialog alertDialog = new AlertDialog.Builder(ScanCodeActivity.this)
                  .setTitle("提示")
                  .setMessage("请将\"摄像头访问权限\"打开")
                  .setPositiveButton("确定", null)
                  .create();
              alertDialog.show();
            }
          }
        });
    super.onInitView();

    setToolbarTitle("扫码");

    // Continuous decoding calls barcodeResult for every decode until the view is paused.
    barcodeView.decodeContinuous(this);

    beepManager = new BeepManager(this);
    beepManager.setBeepEnabled(true);
    beepManager.setVibrateEnabled(true);

  }

  @Override
  protected void onResume() {
    super.onResume();
    barcodeView.resume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    barcodeView.pause();
  }

  @Override
  public void barcodeResult(BarcodeResult result) {
    String codeStr = StringUtils.trim(result.getText());
    // Text that is blank or only whitespace is ignored, and scanning goes on.
    if(StringUtils.isBlank(codeStr)) {
      return;
    }
    // Scanning is paused first so that no further results arrive while the activity finishes.
    barcodeView.pause();
    beepManager.playBeepSoundAndVibrate();

    Intent data = new Intent();
    data.putExtra("code", codeStr);
    setResult(RESULT_OK, data);
    finish();
  }

  @Override
  public void possibleResultPoints(List<ResultPoint> resultPoints) {

  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The scanner view sees each key first, and only keys it does not consume reach the default
    // handling.
    return (barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event));
  }

  @Override
  public int getLayoutResId() {
    return R.layout.activity_scan_code;
  }
}
