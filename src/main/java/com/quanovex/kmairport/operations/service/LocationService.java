/*
 * Gathers continuous location fixes in a background service and hands them to the subclass through
 * the LocationListener it implements, since both listener wrappers are built with this service.
 * The platform constant selects the AMap path, so onCreate builds and configures the AMap client
 * and refreshLocation starts it in background mode with a notification. The SELF path uses the
 * system LocationManager instead. onCreate must run before refreshLocation, because the AMap start
 * is skipped while the client is null. onDestroy tears down whichever source was set up.
 */
package com.quanovex.kmairport.operations.service;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.quanovex.devframework.ui.utils.ToastUtils;
import com.quanovex.kmairport.operations.R;
import com.quanovex.kmairport.operations.listener.AMapLocationListener;
import com.quanovex.kmairport.operations.listener.BaseLocationListener;
import com.quanovex.kmairport.operations.listener.LocationListener;

public abstract class LocationService extends Service implements LocationListener {

    private final String TAG = LocationService.class.getSimpleName();
    private final String LOCATION_PLATFORM_AMAP = "AMAP";
    private final String LOCATION_PLATFORM_SELF = "SELF";

    /**
     * Both onCreate and refreshLocation switch on this value, so changing it moves setup and
     * refresh to the other platform together.
     */
    private final String LOCATION_PLATFORM = LOCATION_PLATFORM_AMAP;

    LocationManager locationManager;
    BaseLocationListener locationListener;

    AMapLocationClient aMapLocationClient;
    AMapLocationListener aMapLocationListener;

    private static final String NOTIFICATION_CHANNEL_NAME = "BackgroundLocation";
    private NotificationManager notificationManager = null;
    /**
     * Set after the first channel creation so buildNotification registers the channel once per
     * service instance.
     */
    boolean isCreateChannel = false;

    /**
     * Called only from onCreate; the listener wrapper is given this service, so each fix reaches
     * the subclass through its LocationListener methods.
     */
    private void initAMap() {
        // 初始化client
        aMapLocationClient = new AMapLocationClient(getApplicationContext());
        aMapLocationListener = new AMapLocationListener(this);
        aMapLocationClient.setLocationListener(aMapLocationListener);

        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); // 高精度定位模式
        locationOption.setOnceLocation(false); // 连续定位
        locationOption.setGpsFirst(true); // GPS优先
        locationOption.setLocationCacheEnable(false); // 不使用定位缓存
        locationOption.setInterval(1000); // ms,设置发起定位请求的时间间隔
        locationOption.setMockEnable(false); // 不允许模拟位置
        aMapLocationClient.setLocationOption(locationOption);
    }

    /**
     * Entry point that starts updates on the selected platform; with the AMAP constant only
     * refreshAMapLocation runs.
     */
    public void refreshLocation() {
        switch (LOCATION_PLATFORM) {
            case LOCATION_PLATFORM_AMAP:
                refreshAMapLocation();
                break;
            case LOCATION_PLATFORM_SELF:
                refreshSelfLocation();
                break;
            default:
                break;
        }
    }

    private final void refreshAMapLocation() {
        if (aMapLocationClient != null) {
            // Starts continuous updates, then switches the client to background mode with the
            // notification built by buildNotification.
            aMapLocationClient.startLocation();
            aMapLocationClient.enableBackgroundLocation(2100,buildNotification());
        }
    }

    /**
     * Registration happens only when the listener is first created, so repeated calls do not add
     * more update requests.
     */
    private void refreshSelfLocation() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationListener == null) {
            locationListener = new BaseLocationListener(this);
            // Updates are requested if either fine or coarse permission is granted; only when both
            // are missing does it show a toast and return.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showShort(this, "无法启用GPS");
                return;
            }

            // Each enabled provider is registered to the same listener with a 1000 ms minimum
            // interval and a 1 m minimum distance, so with both enabled, fixes come from network
            // and GPS alike.
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1, locationListener);
            }

            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, locationListener);
            }
        }
    }

    @Override
    public void onCreate() {
        switch (LOCATION_PLATFORM) {
            case LOCATION_PLATFORM_AMAP:
                initAMap();
                break;
            case LOCATION_PLATFORM_SELF:
                locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
                break;
            default:
                break;
        }
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Only the SELF path assigns locationListener, so this branch runs only after
        // refreshSelfLocation has created it.
        if (locationManager != null && locationListener != null) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            locationManager.removeUpdates(locationListener);
        }
        if (aMapLocationClient != null) {
            // Leaves background mode, stops updates and then releases the client, in that order.
            aMapLocationClient.disableBackgroundLocation(true);
            aMapLocationClient.stopLocation();
            aMapLocationClient.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Builds the notification shown while AMap runs in background mode; on Android O and later a
     * channel is required, and its id is the package name.
     */
    private Notification buildNotification() {
        Notification.Builder builder = null;
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Android O上对Notification进行了修改，如果设置的targetSDKVersion>=26建议使用此种方式创建通知栏
            if (null == notificationManager) {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
            String channelId = getPackageName();
            if (!isCreateChannel) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableLights(true);//开启通知指示灯
                notificationChannel.setLightColor(Color.BLUE); //指示灯颜色
                notificationChannel.setShowBadge(true); //是否在久按桌面图标时显示此渠道的通知
                notificationManager.createNotificationChannel(notificationChannel);
                isCreateChannel = true;
            }
            builder = new Notification.Builder(getApplicationContext(), channelId);
        } else {
            builder = new Notification.Builder(getApplicationContext());
        }

        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("后台运行中")
                .setWhen(System.currentTimeMillis());

        // build() exists from API 16 on; older versions fall back to getNotification().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }
        return notification;
    }

}
