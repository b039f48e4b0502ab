/*
 * Decides from the device brand whether Huawei push applies, then uses the HMS agent either to
 * connect from an activity or to register from the Application. checkDevice accepts only the
 * brands "huawei" and "honor", in any case. register returns early outside the main process, then
 * adds the Huawei click-message parser, initialises the agent and asks for a push token. Result
 * codes from connect and getToken are only logged, and register catches every Throwable, so a
 * failure never reaches the caller.
 */
package com.quanovex.kmairport.operations.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.alibaba.sdk.android.ams.common.logger.AmsLogger;
import com.alibaba.sdk.android.push.common.util.AppInfoUtil;
import com.alibaba.sdk.android.push.impl.HuaweiMsgParseImpl;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.taobao.agoo.BaseNotifyClickActivity;

/**
 * 华为推送注册类。
 */

public class HuaWeiRegister {
    public static final String TAG = "MPS:HuaWeiRegister";
    static AmsLogger logger = AmsLogger.getLogger(HuaWeiRegister.TAG);
    private static final String HUAWEI_RECEIVER = "com.alibaba.sdk.android.push.HuaWeiReceiver";

    /**
     * Read once when the class loads, so every check uses the same value.
     */
    private static final String phoneBrand = android.os.Build.BRAND;

    public static boolean checkDevice(Context context){
        try {
            // True only for the two brands; any other value, including an empty one, gives false.
            boolean support = !phoneBrand.equalsIgnoreCase("huawei") && !phoneBrand.equalsIgnoreCase("honor") ? false :true;
            if(!support) {
                logger.i("[AMS]HuaWeiRegister checkDevice flag=false");
                return false;
            } else {
                logger.i("[AMS]HuaWeiRegister checkDevice flag=true");
                return true;
            }
        } catch (Throwable e) {
            logger.e("HuaWeiRegister checkDevice error=" + e);
            logger.i("[AMS]HuaWeiRegister checkDevice flag=false");
            return false;
        }
    }

    /**
     * On other brands this does nothing, and the connect result is only logged.
     */
    public static void connect(Activity activity) {
        if (checkDevice(activity)) {
            HMSAgent.connect(activity, new ConnectHandler() {
                @Override
                public void onConnect(int retCode) {
                    logger.e("HMS connect end:" + retCode);
                }
            });
        }
    }

    //注册华为推送
    public static void register(Application application) {
        try {
            if (!AppInfoUtil.isMainProcess(application)) {
                //只在主进程initHuawei
                return;
            }
            if(checkDevice(application)) {
                //添加华为请求码解析接受处理类
                BaseNotifyClickActivity.addNotifyListener(new HuaweiMsgParseImpl());
                HMSAgent.init(application);
                HMSAgent.Push.getToken(new GetTokenHandler() {
                    @Override
                    public void onResult(int rtnCode) {
                        logger.e("get token: end" + rtnCode);
                    }
                });
            }else {
                logger.e("Device not support huawei push, skip register huawei push.");
            }
        } catch (Throwable e) {
            logger.e("Fail to register huawei push", e);
        }
    }
}
