/*
 * Stand-in for the Ali push SDK's entry point. There is no push server here: every registration and
 * binding call succeeds, reported to its callback (if any) later on the main looper, as the SDK
 * answers after a network round trip. onSuccess gets the account or the tags (comma-joined) the call
 * was about, or "" for register and unbindAccount.
 */
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

public class PushServiceFactory {

    private static final CloudPushService SERVICE = new CloudPushService() {
        @Override
        public void register(Context context, CommonCallback callback) {
            succeed(callback, "");
        }

        @Override
        public void bindAccount(String account, CommonCallback callback) {
            succeed(callback, account);
        }

        @Override
        public void unbindAccount(CommonCallback callback) {
            succeed(callback, "");
        }

        @Override
        public void bindTag(int target, String[] tags, String alias, CommonCallback callback) {
            succeed(callback, TextUtils.join(",", tags));
        }

        @Override
        public void unbindTag(int target, String[] tags, String alias, CommonCallback callback) {
            succeed(callback, TextUtils.join(",", tags));
        }
    };

    private static void succeed(final CommonCallback callback, final String response) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(response);
            }
        });
    }

    public static void init(Context context) {
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
