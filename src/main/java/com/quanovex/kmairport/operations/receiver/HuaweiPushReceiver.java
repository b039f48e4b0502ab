/*
 * Bridges the Huawei push channel into the Alibaba push stack. Raw message bytes go to a new
 * AgooFactory tagged "huawei", and a token Huawei hands out is reported to NotifManager as a
 * third-party token of type "HW_TOKEN". Both callbacks catch every Throwable and only log it, so a
 * failure never propagates out of the receiver.
 */
package com.quanovex.kmairport.operations.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.ams.common.logger.AmsLogger;
import com.alibaba.sdk.android.push.common.util.AppInfoUtil;
import com.huawei.hms.support.api.push.PushReceiver;

import org.android.agoo.control.AgooFactory;
import org.android.agoo.control.NotifManager;

/**
 * 华为推送Receiver
 */
public class HuaweiPushReceiver extends PushReceiver {
    public static final String TAG = "MPS:HuaWeiRegister";
    static AmsLogger logger = AmsLogger.getLogger(TAG);
    private AgooFactory agooFactory;

    @Override
    public void onPushMsg(Context context, byte[] content, String msgId) {
        try {
            // The UTF-8 decode serves only the log line; the original byte array is what goes to
            // msgRecevie.
            String msgStr = new String(content, "UTF-8");
            logger.i("[AMS]HuaWeiReceiver,content=" + msgStr);
            // A new factory is built and initialised for each message and replaces the field, so
            // nothing carries over between messages.
            agooFactory = new AgooFactory();
            agooFactory.init(context, null, null);
            agooFactory.msgRecevie(content,"huawei",null);
            logger.d("HuaWeiReceiver onReceive end");
        } catch (Throwable e) {
            logger.e("HuaWeiReceiver,onPushMsg error", e);
        }
    }


    @Override
    public void onToken(Context context, String token) {
        try {
            // 判断当前进程是否为MainProcess，如果不是则不处理
            if (!AppInfoUtil.isMainProcess(context)) {
                return;
            }
            // 通过getToken获取到华为平台分配的Token
            if (!TextUtils.isEmpty(token)) {
                logger.i("register success, token:" + token);

                // Only a non-empty token from the main process reaches here, because the earlier
                // checks return or skip otherwise.
                NotifManager notifManager = new NotifManager();
                notifManager.init(context.getApplicationContext());
                notifManager.reportThirdPushToken(token, "HW_TOKEN");
            }
        } catch (Throwable e) {
            logger.e("HuaWeiReceiver,onToken error,e=", e);
        }
    }

}
