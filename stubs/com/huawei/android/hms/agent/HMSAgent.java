/*
 * Stand-in for the Huawei HMS Agent: there is no HMS service here; connecting and asking for the
 * push token report success (result code 0) to the handler at once. No token is delivered.
 */
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public final class HMSAgent {

    public static boolean init(Application app) {
        return true;
    }

    public static void connect(Activity activity, ConnectHandler callback) {
        callback.onConnect(0);
    }

    public static final class Push {

        public static void getToken(GetTokenHandler handler) {
            handler.onResult(0);
        }
    }
}
