/*
 * Streams device location to React Native through an AMap location client. The client is built and
 * configured in the constructor for continuous, GPS-first, high-accuracy fixes. start first
 * requests the location permissions through MainActivity and starts the client inside the grant
 * callback; stop halts it. Each fix is sent as an "onLocation" event, either as a success map or
 * as an error.
 */
package com.quanovex.kmairport.operations.rn.module;

import android.Manifest;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.quanovex.devframework.common.utils.gson.GsonUtils;
import com.quanovex.kmairport.operations.MainActivity;

import rx.functions.Action1;

public class LocationModule extends BaseModule implements AMapLocationListener {


    private String TAG = "LocationModule";

    private static final String NAME = "NativeLocation";

    private static final String EVENT_NAME = "onLocation";

    private AMapLocationClient aMapLocationClient;

    /**
     * Set only once startLocation has actually been called from the permission callback, so
     * isStart reports false while permission is still pending.
     */
    private boolean isStarted;

    public LocationModule(ReactApplicationContext reactContext) {
        super(reactContext);
        init();
    }

    /**
     * Interval 1000 ms with once-location off means a callback about every second until stop;
     * caching and mock locations are disabled.
     */
    private void init() {
        //初始化定位
        aMapLocationClient = new AMapLocationClient(getReactApplicationContext());
        //设置定位回调监听
        aMapLocationClient.setLocationListener(this);
        //设置定位参数

        AMapLocationClientOption option = new AMapLocationClientOption();
        //设置定位模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //单次定位
        option.setOnceLocation(false);
        //设置gps模式定位
        option.setGpsFirst(true);
        //设置是否开启缓存
        option.setLocationCacheEnable(false);
        //设置频率回调间隔频率
        option.setInterval(1000);
        //设置是否模拟位置
        option.setMockEnable(false);
        //设置定位参数
        aMapLocationClient.setLocationOption(option);
    }

    @ReactMethod
    public void isStart(Promise promise){
        promise.resolve(isStarted);
    }

    @ReactMethod
    public void start(){
        // Nothing starts until the permission callback runs, and start returns before that
        // happens.
        MainActivity.getMainActivity().rnRequestPermissions(
                "请开启\"定位\"权限",
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION},
                new Action1() {
                    @Override
                    public void call(Object o) {
                        // Rebuilds the client if it is absent before starting it.
                        if (aMapLocationClient == null) init();
                        if (aMapLocationClient != null){
                            aMapLocationClient.startLocation();
                            isStarted = true;
                        }
                    }
                }
        );
    }

    @ReactMethod
    public void stop(){
        if (aMapLocationClient != null) {
            aMapLocationClient.stopLocation();
            isStarted = false;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation == null){
            sendErrorEvent(EVENT_NAME,"定位失败");
            return;
        }

        // A non-zero AMap error code is forwarded with its code and text instead of coordinates.
        if (aMapLocation.getErrorCode() != 0){
            sendErrorEvent(EVENT_NAME,aMapLocation.getErrorCode(),aMapLocation.getErrorInfo());
            return;
        }


        WritableMap writableMap = Arguments.createMap();

        writableMap.putDouble("latitude",aMapLocation.getLatitude());
        writableMap.putDouble("longitude",aMapLocation.getLongitude());
        // locationType is an int from AMap, sent as a double because the map holds JS numbers.
        writableMap.putDouble("locationType",aMapLocation.getLocationType());
        writableMap.putDouble("accuracy",aMapLocation.getAccuracy());
        // The full location object is also sent as a JSON string, for fields not copied out above.
        writableMap.putString("location", GsonUtils.toJson(aMapLocation));

        sendSuccessEvent(EVENT_NAME,writableMap);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
