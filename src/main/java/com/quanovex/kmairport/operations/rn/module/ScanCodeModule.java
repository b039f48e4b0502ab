/*
 * Opens the scan activity and resolves the JS promise with the "code" string extra it returns. The
 * pending promise lives in one field and is cleared once settled.
 */
package com.quanovex.kmairport.operations.rn.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.quanovex.kmairport.operations.view.activity.ScanCodeActivity;

public class ScanCodeModule extends BaseModule implements ActivityEventListener{

    private static final String NAME = "NativeScanCode";

    private static final int READ_REQUEST_CODE = 200;

    private Promise promise;

    public ScanCodeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addActivityEventListener(this);
    }

    @ReactMethod
    public void show(Promise promise){
        this.promise = promise;
        Intent intent = new Intent(getCurrentActivity(), ScanCodeActivity.class);
        // Launched through the React context, so the result reaches this module through the
        // activity event listener registered in the constructor.
        getReactApplicationContext().startActivityForResult(intent,READ_REQUEST_CODE, Bundle.EMPTY);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Delegates to the three-argument overload, which can also be called directly.
        onActivityResult(requestCode,resultCode,data);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 200 marks this module's scan, and results for other requests are ignored.
        if (requestCode != READ_REQUEST_CODE){
            return;
        }
        // A cancelled scan answers JS with code -1. Missing data leaves the promise stored and
        // unsettled.
        if (resultCode != Activity.RESULT_OK){
            returnErrorResult(promise,"已取消");
            promise = null;
            return;
        }
        if (data == null){
            return;
        }
        // getStringExtra gives null if the extra is absent, and the promise is resolved with that
        // null.
        String code = data.getStringExtra("code");
        returnSuccessResult(promise,code);
        promise = null;
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public String getName() {
        return NAME;
    }
}
