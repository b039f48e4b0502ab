/*
 * Receives converted pojo Location fixes from both location adapter classes.
 */
package com.quanovex.kmairport.operations.listener;

import com.quanovex.kmairport.operations.pojo.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
