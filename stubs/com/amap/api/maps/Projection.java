// Stand-in for the AMap 3D map SDK's Projection (renderer stand-in): the visible region is taken as
// a view 1024 px (4 tiles) wide and as tall around the camera target, at the camera zoom.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.VisibleRegion;

public final class Projection {
    private final CameraPosition camera;

    Projection(CameraPosition camera) {
        this.camera = camera;
    }

    public VisibleRegion getVisibleRegion() {
        LatLng c = camera.target;
        double halfLon = 2 * 360 / Math.pow(2, camera.zoom);
        double halfLat = halfLon * Math.cos(Math.toRadians(c.latitude));
        return new VisibleRegion(new LatLng(c.latitude + halfLat, c.longitude - halfLon),
                new LatLng(c.latitude - halfLat, c.longitude + halfLon));
    }
}
