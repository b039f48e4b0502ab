/*
 * Stand-in for the Taobao Agoo SDK's notification-click activity: only the registration of vendor
 * message parsers, which do nothing here since no vendor notifications arrive.
 */
package com.taobao.agoo;

import android.app.Activity;

public class BaseNotifyClickActivity extends Activity {

    public interface INotifyListener {
    }

    public static void addNotifyListener(INotifyListener listener) {
    }
}
