// Stand-in for the AMap 3D map SDK's MyLocationStyle (renderer stand-in): how the map would draw
// the own-location dot; nothing is drawn, so the settings are accepted and not kept.
package com.amap.api.maps.model;

public final class MyLocationStyle {
    public MyLocationStyle interval(long interval) {
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        return this;
    }
}
