/*
 * Exposes a React Native module named NativeUI whose two methods show and hide a shared native
 * progress dialog. Each method posts its work to the main looper, so script calls never touch the
 * view from the bridge thread. The constructor registers the module for activity results. The
 * four-argument callback forwards to the three-argument one, which clears the stored promise only
 * when the result is OK and carries data.
 */
package com.quanovex.kmairport.operations.rn.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.quanovex.devframework.ui.widget.dialog.SimpleProgressDialog;

public class UIModule extends BaseModule implements ActivityEventListener {

    private static final String NAME = "NativeUI";
    private Promise promise;


    public UIModule(ReactApplicationContext context) {
        super(context);
        context.addActivityEventListener(this);
    }

    @ReactMethod
    public void showWaitingDialog(String msg){

        // A new Handler on the main looper is made per call, and the dialog opens over whatever
        // activity is current when the post runs, not when the method was called.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                SimpleProgressDialog.startDialog(getCurrentActivity(),msg);
            }
        });

    }

    @ReactMethod
    public void closeWaitingDialog() {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                SimpleProgressDialog.stopProgressDialog();
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (data == null) {
            return;
        }

        promise = null;
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getName() {
        return NAME;
    }

}
