/*
 * Stand-in for the Huawei HMS push receiver: turns the HMS broadcasts into the callbacks subclasses
 * override. Intent extras read: "device_token" (String) and, for a message, "msg" (byte[]).
 *   com.huawei.android.push.intent.REGISTRATION -> onToken(ctx, device_token)
 *   com.huawei.android.push.intent.RECEIVE      -> onPushMsg(ctx, msg, device_token)
 */
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.huawei.android.push.intent.REGISTRATION".equals(action)) {
            onToken(context, intent.getStringExtra("device_token"));
        } else if ("com.huawei.android.push.intent.RECEIVE".equals(action)) {
            onPushMsg(context, intent.getByteArrayExtra("msg"), intent.getStringExtra("device_token"));
        }
    }

    public void onPushMsg(Context context, byte[] msg, String token) {
    }

    public void onToken(Context context, String token) {
    }
}
