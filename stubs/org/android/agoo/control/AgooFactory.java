/*
 * Stand-in for the Agoo SDK's message factory: it hands a vendor channel's payload on to the Ali push
 * channel. The payload is taken as a JSON object with "title", "summary" and "extraMap" (the extras as
 * a JSON object string), and delivered to the app's MessageReceiver as a notification broadcast.
 */
package org.android.agoo.control;

import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class AgooFactory {

    private Context context;

    public void init(Context context, NotifManager notifManager, Object messageService) {
        this.context = context;
    }

    public void msgRecevie(byte[] data, String source, Object extra) {
        try {
            JSONObject payload = new JSONObject(new String(data, StandardCharsets.UTF_8));
            Intent intent = new Intent("com.alibaba.sdk.android.push.RECEIVE");
            intent.setPackage(context.getPackageName());
            intent.putExtra("title", payload.optString("title"));
            intent.putExtra("summary", payload.optString("summary"));
            if (payload.has("extraMap")) {
                intent.putExtra("extraMap", payload.getString("extraMap"));
            }
            context.sendBroadcast(intent);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
