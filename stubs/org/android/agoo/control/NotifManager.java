/*
 * Stand-in for the Agoo SDK's notification manager (it reports vendor push tokens to the Ali push
 * service): there is no push service here, so it does nothing.
 */
package org.android.agoo.control;

import android.content.Context;

public class NotifManager {

    public void init(Context context) {
    }

    public void reportThirdPushToken(String token, String type) {
    }
}
