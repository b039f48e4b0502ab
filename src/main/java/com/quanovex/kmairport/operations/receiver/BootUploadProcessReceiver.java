/*
 * Reacts to whatever broadcast it is registered for by checking the active network. Only when a
 * network is available does it start the background service through BsUtils; with no network it
 * logs and does nothing further.
 */
package com.quanovex.kmairport.operations.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.quanovex.kmairport.operations.utils.BsUtils;

/**
 * 描述：开机广播<br>
 */
public class BootUploadProcessReceiver extends BroadcastReceiver {
    private static final String TAG = "DaemonReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, String.format("收到广播:%s", intent.getAction()));
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and the check below treats
        // that the same as an unavailable network.
        NetworkInfo activeInfo = connManager.getActiveNetworkInfo();
        if (activeInfo != null && activeInfo.isAvailable()) {
            Log.d(TAG, "网络可用");
            BsUtils.startService(context);
        } else {
            Log.d(TAG, "网络不可用");
        }
    }

}
