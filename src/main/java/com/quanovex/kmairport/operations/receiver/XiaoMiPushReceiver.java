/*
 * Receives Xiaomi push results through the Alibaba push base receiver; its single override passes
 * the registration result straight to the parent and adds nothing.
 */
package com.quanovex.kmairport.operations.receiver;

import android.content.Context;

import com.alibaba.sdk.android.push.MiPushBroadcastReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;

public class XiaoMiPushReceiver extends MiPushBroadcastReceiver {

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        super.onReceiveRegisterResult(context, miPushCommandMessage);
    }
}
