/*
 * Opens the app's main screen when the user taps a push notification shown by the system. The
 * notification's title, summary and extra map are passed on as a PushMessage marked as not an
 * alert, and then this activity closes.
 */
package com.quanovex.kmairport.operations.view.activity;

import android.util.Log;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.quanovex.devframework.common.utils.gson.GsonUtils;
import com.quanovex.kmairport.operations.MainActivity;
import com.quanovex.kmairport.operations.pojo.PushMessage;

import java.util.Map;

public class PushMessagePopupActivity extends AndroidPopupActivity {
  @Override
  protected void onSysNoticeOpened(String title, String summary, Map<String, String> map) {
    Log.i("PushMessagePopup", "OnMiPushSysNoticeOpened, title: " + title + ", content: " + summary + ", extMap: " + GsonUtils.toJson
    (map));

    // 通知中心消息
    PushMessage pushMessage = new PushMessage();
    pushMessage.setAlert(false);
    pushMessage.setTitle(title);
    pushMessage.setSummary(summary);
    pushMessage.setExtra(map);
    MainActivity.start(this,pushMessage);
    // Finishing right away means this pass-through screen does not stay on the back stack.
    finish();
  }
}
