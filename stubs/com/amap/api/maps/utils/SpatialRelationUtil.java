// Stand-in for the AMap 3D map SDK's SpatialRelationUtil (renderer stand-in): the point of a path
// nearest to a given point, found on each segment (a flat projection around the point is used to
// place it on the segment, the great-circle distance to compare), with the index of the segment's
// first point. A one-point path gives that point and index 0.
package com.amap.api.maps.utils;

import android.util.Pair;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.amap.api.maps.model.LatLng;

import java.util.List;

public class SpatialRelationUtil {
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> path, LatLng point) {
        int bestIndex = 0;
        LatLng best = path.get(0);
        double bestDistance = distance(best, point);
        double scale = Math.cos(Math.toRadians(point.latitude));
        for (int i = 0; i + 1 < path.size(); i++) {
            LatLng a = path.get(i);
            LatLng b = path.get(i + 1);
            double dx = (b.longitude - a.longitude) * scale;
            double dy = b.latitude - a.latitude;
            double lengthSquared = dx * dx + dy * dy;
            double t = 0;
            if (lengthSquared > 0) {
                t = ((point.longitude - a.longitude) * scale * dx + (point.latitude - a.latitude) * dy) / lengthSquared;
                t = Math.max(0, Math.min(1, t));
            }
            LatLng nearest = new LatLng(a.latitude + t * (b.latitude - a.latitude),
                    a.longitude + t * (b.longitude - a.longitude));
            double d = distance(nearest, point);
            if (d < bestDistance) {
                bestDistance = d;
                bestIndex = i;
                best = nearest;
            }
        }
        return new Pair<>(bestIndex, best);
    }

    private static double distance(LatLng a, LatLng b) {
        return CoordinateConverter.calculateLineDistance(new DPoint(a.latitude, a.longitude),
                new DPoint(b.latitude, b.longitude));
    }
}
