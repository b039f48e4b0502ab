// Stand-in for the AMap location SDK's CoordinateConverter (a location device stand-in): the
// great-circle distance between two points, in metres (haversine, Earth radius 6371000 m).
package com.amap.api.location;

public class CoordinateConverter {
    private static final double EARTH_RADIUS = 6371000;

    public static float calculateLineDistance(DPoint a, DPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return (float) (2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h))));
    }
}
