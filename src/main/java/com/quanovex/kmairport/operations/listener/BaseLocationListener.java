/*
 * Adapts the Android platform LocationListener to the app's own LocationListener. Each non-null
 * android.location.Location is converted into the pojo Location through its Builder and forwarded.
 * Unlike the AMap adapter there is no error code to check, so only a null fix is dropped.
 */
package com.quanovex.kmairport.operations.listener;

import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.quanovex.devframework.common.utils.math.MathUtils;

public class BaseLocationListener implements android.location.LocationListener {


    private final String TAG = "BaseLocationListener";

    /**
     * Null is allowed, and converted fixes are then discarded.
     */
    private LocationListener locationListener;

    public BaseLocationListener(LocationListener locationListener) {
        this.locationListener = locationListener;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            Log.d(TAG, String.format("gps working--lat:%s,lng:%s,provider:%s,accuracy:%s"
                , location.getLatitude(), location.getLongitude(), location.getProvider(),location.getAccuracy()));
        } else {
            return;
        }

        // The fully qualified name is needed because android.location.Location already holds the
        // simple name Location in this file.
        com.quanovex.kmairport.operations.pojo.Location.Builder builder = new com.quanovex.kmairport.operations.pojo.Location.Builder();
        builder.setLat(MathUtils.round(location.getLatitude(), 8));
        builder.setLon(MathUtils.round(location.getLongitude(), 8));
        builder.setSpeed(location.getSpeed());
        builder.setAccuracy(location.getAccuracy());
        builder.setBearing(location.getBearing());
        builder.setProvider(location.getProvider());
        builder.setAltitude(location.getAltitude());
        builder.setTime(location.getTime());

        if (locationListener != null) {
            locationListener.onLocationChanged(builder.createLocation());
        }
    }

    /**
     * These three status callbacks are empty, so provider enable, disable and status changes never
     * reach the app listener.
     */
    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }
}
