/*
 * Stand-in for the Ali push SDK's pop-up activity (opened when a vendor-channel system notification is
 * tapped): on create it calls onSysNoticeOpened with the Intent extras "title", "summary" and
 * "extraMap" (a JSON object string, given as a map; null when absent).
 */
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onSysNoticeOpened(getIntent().getStringExtra("title"), getIntent().getStringExtra("summary"),
                MessageReceiver.parseExtraMap(getIntent().getStringExtra("extraMap")));
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extMap);
}
