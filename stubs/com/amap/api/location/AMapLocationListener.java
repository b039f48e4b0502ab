// Stand-in for the AMap location SDK's AMapLocationListener (a location device stand-in).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
