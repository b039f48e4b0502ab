/*
 * Stand-in for the Agoo SDK's message factory (it hands vendor-channel payloads to the Ali push
 * service): there is no push service here, so it does nothing.
 */
package org.android.agoo.control;

import android.content.Context;

public class AgooFactory {

    public void init(Context context, NotifManager notifManager, Object messageService) {
    }

    public void msgRecevie(byte[] data, String source, Object extra) {
    }
}
