/*
 * Stand-in for the Ali push SDK's Xiaomi channel registration: there is no Xiaomi push service here,
 * so it does nothing.
 */
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class MiPushRegister {

    public static void register(Context context, String xiaomiId, String xiaomiKey) {
    }
}
