/*
 * Adapts the AMap SDK callback to the app's own LocationListener. Each valid fix is logged, copied
 * field by field into a pojo Location through its Builder, and handed to the listener given at
 * construction.
 */
package com.quanovex.kmairport.operations.listener;

import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.quanovex.devframework.common.utils.math.MathUtils;
import com.quanovex.kmairport.operations.pojo.Location;

public class AMapLocationListener implements com.amap.api.location.AMapLocationListener {


    private final String TAG = "AMapLocationListener";


    /**
     * May be null; fixes are then still logged and built but dropped afterwards.
     */
    private LocationListener locationListener;

    public AMapLocationListener(LocationListener locationListener) {
        this.locationListener = locationListener;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Ignore missing fixes and fixes reported with an error code
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            return;
        }
        Log.d(TAG, String.format("gps working--lat:%s,lng:%s,provider:%s", aMapLocation.getLatitude(), aMapLocation.getLongitude(), aMapLocation.getProvider()));

        Location.Builder builder = new Location.Builder();

        // Latitude and longitude pass through MathUtils.round with 8 as the second argument, while
        // speed, accuracy, bearing, provider, altitude and time are copied unchanged.
        builder.setLat(MathUtils.round(aMapLocation.getLatitude(), 8));
        builder.setLon(MathUtils.round(aMapLocation.getLongitude(), 8));
        builder.setSpeed(aMapLocation.getSpeed());
        builder.setAccuracy(aMapLocation.getAccuracy());
        builder.setBearing(aMapLocation.getBearing());
        builder.setProvider(aMapLocation.getProvider());
        builder.setAltitude(aMapLocation.getAltitude());
        builder.setTime(aMapLocation.getTime());

        if (locationListener != null) {
            locationListener.onLocationChanged(builder.createLocation());
        }
    }
}
