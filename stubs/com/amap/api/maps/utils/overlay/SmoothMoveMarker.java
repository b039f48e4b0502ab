// Stand-in for the AMap 3D map SDK's SmoothMoveMarker (renderer stand-in): a marker that travels
// along its points at an even speed over the total duration, in steps of 100 ms posted on the main
// looper. After each step the listener hears the distance still to go in metres; the last step
// reports 0. It stops on stopMove(), on destroy() (which also takes its marker off the map) or when
// its marker leaves the map (AMap.clear()).
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class SmoothMoveMarker {
    private static final int STEP_MS = 100;

    public interface MoveListener {
        void move(double distance);
    }

    private final AMap map;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MoveListener listener;
    private BitmapDescriptor descriptor;
    private List<LatLng> points = new ArrayList<>();
    private int totalDurationSeconds;
    private Marker marker;
    private Runnable step;

    public SmoothMoveMarker(AMap map) {
        this.map = map;
    }

    public void setMoveListener(MoveListener listener) {
        this.listener = listener;
    }

    public void setDescriptor(BitmapDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public void setTotalDuration(int seconds) {
        this.totalDurationSeconds = seconds;
    }

    public LatLng getPosition() {
        return marker == null ? null : marker.getPosition();
    }

    public void startSmoothMove() {
        stopMove();
        marker = map.addMarker(new MarkerOptions().position(points.get(0)).icon(descriptor));
        final double[] lengths = new double[points.size()];
        for (int i = 1; i < points.size(); i++) {
            lengths[i] = lengths[i - 1] + distance(points.get(i - 1), points.get(i));
        }
        final double total = lengths[lengths.length - 1];
        final int steps = Math.max(1, totalDurationSeconds * 1000 / STEP_MS);
        step = new Runnable() {
            int done;

            @Override
            public void run() {
                if (step != this || !map.getMapScreenMarkers().contains(marker)) {
                    return;
                }
                done++;
                double travelled = total * done / steps;
                marker.setPosition(positionAt(lengths, travelled));
                if (done < steps) {
                    handler.postDelayed(this, STEP_MS);
                } else {
                    step = null;
                }
                if (listener != null) {
                    listener.move(done < steps ? total - travelled : 0);
                }
            }
        };
        handler.postDelayed(step, STEP_MS);
    }

    public void stopMove() {
        if (step != null) {
            handler.removeCallbacks(step);
            step = null;
        }
    }

    public void destroy() {
        stopMove();
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }

    private LatLng positionAt(double[] lengths, double travelled) {
        for (int i = 1; i < lengths.length; i++) {
            if (travelled <= lengths[i]) {
                double segment = lengths[i] - lengths[i - 1];
                double t = segment > 0 ? (travelled - lengths[i - 1]) / segment : 1;
                LatLng a = points.get(i - 1);
                LatLng b = points.get(i);
                return new LatLng(a.latitude + t * (b.latitude - a.latitude), a.longitude + t * (b.longitude - a.longitude));
            }
        }
        return points.get(points.size() - 1);
    }

    private static double distance(LatLng a, LatLng b) {
        return CoordinateConverter.calculateLineDistance(new DPoint(a.latitude, a.longitude),
                new DPoint(b.latitude, b.longitude));
    }
}
