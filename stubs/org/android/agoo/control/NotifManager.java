/*
 * Stand-in for the Agoo SDK's notification manager: it reports a vendor push token to the Ali push
 * service, which here only keeps the last one reported (type and token).
 */
package org.android.agoo.control;

import android.content.Context;

public class NotifManager {

    private static String reportedToken;

    public void init(Context context) {
    }

    public void reportThirdPushToken(String token, String type) {
        reportedToken = type + ":" + token;
    }

    /** The last token reported, as "type:token". */
    public static String getReportedToken() {
        return reportedToken;
    }
}
