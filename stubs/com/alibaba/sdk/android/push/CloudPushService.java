/*
 * Stand-in for the Ali push SDK's push service: registration and account/tag binding.
 */
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {

    int DEVICE_TARGET = 1;

    void register(Context context, CommonCallback callback);

    void bindAccount(String account, CommonCallback callback);

    void unbindAccount(CommonCallback callback);

    void bindTag(int target, String[] tags, String alias, CommonCallback callback);

    void unbindTag(int target, String[] tags, String alias, CommonCallback callback);
}
