/*
 * Stand-in for the Ali push SDK: the callback of its registration and binding calls.
 */
package com.alibaba.sdk.android.push;

public interface CommonCallback {

    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
