/*
 * Base activity that gives subclasses repeating location updates through one of two backends, the
 * AMap location client or the platform LocationManager, chosen by LOCATION_PLATFORM. onCreate
 * prepares the chosen backend. refreshLocation asks for the location permissions and, once they
 * are granted, starts updates through listeners built around this activity as its
 * LocationListener. stopRefreshLocation pauses updates and onDestroy releases both backends.
 */
package com.quanovex.kmairport.operations.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.quanovex.kmairport.operations.listener.AMapLocationListener;
import com.quanovex.kmairport.operations.listener.BaseLocationListener;
import com.quanovex.kmairport.operations.listener.LocationListener;

import java.util.List;

public abstract class LocationBaseActivity extends BaseToolbarActivity implements LocationListener{
    LocationManager locationManager;

    BaseLocationListener locationListener;

    AMapLocationClient aMapLocationClient;

    AMapLocationListener aMapLocationListener;

    private boolean selReqPerm;
    private String[] locationPerms = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    private final String LOCATION_PLATFORM_AMAP = "AMAP";
    private final String LOCATION_PLATFORM_SELF = "SELF";

    /**
     * Fixed to the AMAP value, so each switch on it below takes the AMAP branch.
     */
    public final String LOCATION_PLATFORM = LOCATION_PLATFORM_AMAP;

    /**
     * Builds the client on the application context and registers a listener wrapping this
     * activity. The options ask for continuous high-accuracy fixes every 1000 ms, GPS first, with
     * cache and mock locations disabled. Nothing starts here; refreshAMapLocation starts the
     * updates.
     */
    private void initAMap(){
        aMapLocationClient = new AMapLocationClient(getApplicationContext());
        aMapLocationListener = new AMapLocationListener(this);
        aMapLocationClient.setLocationListener(aMapLocationListener);
        //初始化定位参数
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
//设置是否只获取一次定位结果
        locationOption.setOnceLocation(false);
//设置是否GPS优先
        locationOption.setGpsFirst(true);
//设置是否开启缓存
        locationOption.setLocationCacheEnable(false);
//设置是否允许模拟位置
        locationOption.setMockEnable(false);
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //设置定位间隔
        locationOption.setInterval(1000);
        aMapLocationClient.setLocationOption(locationOption);
    }

    //刷新位置
    public void refreshLocation(){
        // Marks that the next permission success belongs to this call, so updates start only after
        // a refresh was asked for.
        selReqPerm = true;
        // Coarse and fine location are requested together under request code 1.
        requestEasyPermissions("请打开\"定位\"权限", 1, locationPerms);
    }

    @Override
    protected void onRequestPermissionsAllSuccess(int requestCode, List<String> perms) {
        // The flag is cleared before starting, so a later success callback without a new
        // refreshLocation call does not restart updates.
        if(selReqPerm) {
            selReqPerm = false;
            switch (LOCATION_PLATFORM){
                case LOCATION_PLATFORM_SELF:
                    refreshSelfLocation();
                    break;
                case LOCATION_PLATFORM_AMAP:
                    refreshAMapLocation();
                    break;
            }
        }
    }

    //停止刷新位置
    public final void stopRefreshLocation(){
        switch (LOCATION_PLATFORM){
            case LOCATION_PLATFORM_SELF:
                stopSelfLocation();
                break;
            case LOCATION_PLATFORM_AMAP:
                stopAMapLocation();
                break;
        }
    }

    //AMAP定位
    private final void refreshAMapLocation(){
        if(aMapLocationClient != null){
            aMapLocationClient.startLocation();
        }
    }

    private final void stopAMapLocation(){
        if(aMapLocationClient != null){
            aMapLocationClient.stopLocation();
        }
    }


    //自定义定位
    @SuppressLint("MissingPermission")
    private final void refreshSelfLocation(){
        // The listener is created once and reused, so repeated refreshes register the same object
        // and removeUpdates can detach it. This path needs locationManager, which only onCreate's
        // SELF branch sets.
        if(locationListener == null) {
            locationListener = new BaseLocationListener(this);
        }

        // Each enabled provider is asked for updates at least 1000 ms and 1 m apart; with neither
        // enabled, nothing is requested.
        if(locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1, locationListener);
        }
        if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, locationListener);
        }
    }

    protected void stopSelfLocation(){
        if(locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The backend is set up before super.onCreate, so it already exists when the base class's
        // creation steps run.
        switch (LOCATION_PLATFORM){
            case LOCATION_PLATFORM_SELF:
                locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                break;
            case LOCATION_PLATFORM_AMAP:
                initAMap();
                break;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The client is stopped and then destroyed, and the platform listener is removed and
        // dropped, so no fixes arrive after the activity is gone.
        if(aMapLocationClient!=null){
            aMapLocationClient.stopLocation();
            aMapLocationClient.onDestroy();
        }

        if(locationManager != null && locationListener != null){
            locationManager.removeUpdates(locationListener);
            locationListener = null;
        }

        super.onDestroy();
    }


}
