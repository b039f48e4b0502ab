/*
 * Receives Alibaba cloud push callbacks and routes them into the app. An arriving notification is
 * wrapped in a PushMessage flagged as an alert. If it is a polling notification and the foreground
 * screen is the map polling screen, only a broadcast is sent so that screen can react in place;
 * otherwise MainActivity is started with the message. Opening a notification parses its JSON
 * extras into a non-alert PushMessage and starts MainActivity. The remaining callbacks only log.
 */
package com.quanovex.kmairport.operations.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.google.gson.reflect.TypeToken;
import com.quanovex.devframework.common.utils.MapUtils;
import com.quanovex.devframework.common.utils.gson.GsonUtils;
import com.quanovex.devframework.common.utils.lang3.StringUtils;
import com.quanovex.kmairport.operations.MainActivity;
import com.quanovex.kmairport.operations.MainApplication;
import com.quanovex.kmairport.operations.pojo.PushMessage;
import com.quanovex.kmairport.operations.view.activity.MapPollingActivity;

import java.util.Map;

/**
 * 云推送通知相关的消息接受器
 */
public class AliPushReceiver extends MessageReceiver {

    @Override
    public void onNotification(final Context context, final String title, final String summary,
                               final Map<String, String> extraMap) {
        Log.i("MPS:MessageReceiver",
                "Receive notification"
                        + ", title: " + title
                        + ", summary: " + summary
                        + ", extraMap: " + extraMap);

        // Alert is true here and false in onNotificationOpened; it is the one field that tells the
        // messages of the two paths apart.
        PushMessage message = new PushMessage()
                .setTitle(title)
                .setSummary(summary)
                .setExtra(extraMap)
                .setAlert(true);

        Activity activity = MainApplication.getCurrentActivity();
        // The broadcast route needs type "polling", non-null extras and a current activity that is
        // a MapPollingActivity; for example, type "polling" while the user is on any other screen
        // still opens MainActivity.
        String type = MapUtils.getString(extraMap, "type");
        if (extraMap != null &&
                StringUtils.equals(type, "polling") &&
                activity != null &&
                activity instanceof MapPollingActivity) {
            Intent intent = new Intent();
            // The intent carries only the action and no extras, so the PushMessage built above is
            // not passed on along this path.
            intent.setAction("newTaskBroadCast");
            context.sendBroadcast(intent);
        } else {
            MainActivity.start(context, message);
        }
    }

    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraStr) {
        Log.i("MPS:MessageReceiver","onNotificationOpened, title: " + title + ", summary: " + summary + ", extraStr:" + extraStr);
        PushMessage message = null;
        // A blank extra string starts nothing; non-blank extras that parse to null still start
        // MainActivity, but with a null message.
        if (StringUtils.isNotBlank(extraStr)) {
            Map<String, String> extraMap = GsonUtils.parseJson(extraStr, new TypeToken<Map<String, String>>() {
            }.getType());
            if (null != extraMap) {
                message = new PushMessage()
                        .setTitle(title)
                        .setSummary(summary)
                        .setExtra(extraMap)
                        .setAlert(false);
            }
            MainActivity.start(context, message);
        }
    }

    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        Log.i("MPS:MessageReceiver",
                "onMessage, messageId: " + cPushMessage.getMessageId()
                        + ", title: " + cPushMessage.getTitle()
                        + ", content:" + cPushMessage.getContent());
    }

    /**
     * 从通知栏打开通知的扩展处理
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary,
                                                     String extraMap) {
        Log.i("MPS:MessageReceiver", "onNotificationClickedWithNoAction"
                + ", title: " + title
                + ", summary: " + summary
                + ", extraMap:" + extraMap);
    }

    /**
     * 当应用程序处于前台运行的时候，收到这个消息回调
     */
    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        Log.i("MPS:MessageReceiver", "onNotificationReceivedInApp"
                + ", title: " + title
                + ", summary: " + summary
                + ", extraMap:" + extraMap
                + ", openType:" + openType
                + ", openActivity:" + openActivity
                + ", openUrl:" + openUrl);
    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        Log.i("MPS:MessageReceiver", "onNotificationRemoved");
    }
}
