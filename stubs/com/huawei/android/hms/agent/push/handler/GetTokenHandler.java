/*
 * Stand-in for the Huawei HMS Agent: the result of asking for the push token.
 */
package com.huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {

    void onResult(int rst);
}
