/*
 * Stand-in for the Ali push SDK's MessageReceiver: turns the SDK's broadcasts into the callbacks
 * subclasses override. Intent extras read: "title", "summary", "extraMap" (the extras as a JSON object
 * string), "messageId", "content", and for RECEIVE "type" ("message" for a data message, anything else
 * for a notification).
 *   com.alibaba.push2.action.NOTIFICATION_OPENED  -> onNotificationOpened(ctx, title, summary, extraMap JSON)
 *   com.alibaba.push2.action.NOTIFICATION_REMOVED -> onNotificationRemoved(ctx, messageId)
 *   com.alibaba.sdk.android.push.RECEIVE          -> onMessage(ctx, {messageId, title, content}) or
 *                                                   onNotification(ctx, title, summary, extras map or null)
 */
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {

    /** The "extraMap" JSON object as a map of strings; null when there is none. */
    static Map<String, String> parseExtraMap(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            Map<String, String> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.getString(key));
            }
            return map;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.alibaba.push2.action.NOTIFICATION_OPENED".equals(action)) {
            onNotificationOpened(context, intent.getStringExtra("title"), intent.getStringExtra("summary"),
                    intent.getStringExtra("extraMap"));
        } else if ("com.alibaba.push2.action.NOTIFICATION_REMOVED".equals(action)) {
            onNotificationRemoved(context, intent.getStringExtra("messageId"));
        } else if ("com.alibaba.sdk.android.push.RECEIVE".equals(action)) {
            if ("message".equals(intent.getStringExtra("type"))) {
                CPushMessage message = new CPushMessage();
                message.setMessageId(intent.getStringExtra("messageId"));
                message.setTitle(intent.getStringExtra("title"));
                message.setContent(intent.getStringExtra("content"));
                onMessage(context, message);
            } else {
                onNotification(context, intent.getStringExtra("title"), intent.getStringExtra("summary"),
                        parseExtraMap(intent.getStringExtra("extraMap")));
            }
        }
    }

    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
    }

    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
    }

    protected void onMessage(Context context, CPushMessage message) {
    }

    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
    }

    protected void onNotificationReceivedInApp(Context context, String title, String summary,
                                               Map<String, String> extraMap, int openType, String openActivity,
                                               String openUrl) {
    }

    protected void onNotificationRemoved(Context context, String messageId) {
    }
}
