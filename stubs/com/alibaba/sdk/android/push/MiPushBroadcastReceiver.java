/*
 * Stand-in for the Ali push SDK's Xiaomi channel receiver: a broadcast from the Xiaomi service is
 * handed to onReceiveRegisterResult (there is no Xiaomi service here, so the base does nothing with it).
 */
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;

public class MiPushBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        onReceiveRegisterResult(context, new MiPushCommandMessage());
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
