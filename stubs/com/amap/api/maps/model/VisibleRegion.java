// Stand-in for the AMap 3D map SDK's VisibleRegion (renderer stand-in): the top-left and
// bottom-right corners of the shown map.
package com.amap.api.maps.model;

public final class VisibleRegion {
    public final LatLng farLeft;
    public final LatLng nearRight;

    public VisibleRegion(LatLng farLeft, LatLng nearRight) {
        this.farLeft = farLeft;
        this.nearRight = nearRight;
    }
}
