/*
 * Exposes screen navigation to JavaScript as the "NativeActivity" module. JS calls open native
 * map, polling, cleaning and download screens and resolve their promise at once. The two pick
 * calls are the exception: they keep the promise and answer it from onActivityResult when the
 * picker closes. Native code talks back through static methods that emit "onPageStart" and
 * "onMapPollingEvent" events via the most recently constructed instance.
 */
package com.quanovex.kmairport.operations.rn.module;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.quanovex.devframework.common.utils.gson.GsonUtils;
import com.quanovex.devframework.common.utils.lang3.StringUtils;
import com.quanovex.kmairport.operations.pojo.Attachment;
import com.quanovex.kmairport.operations.pojo.ClearTask;
import com.quanovex.kmairport.operations.pojo.MapPickPoint;
import com.quanovex.kmairport.operations.pojo.MapPickPointArg;
import com.quanovex.kmairport.operations.pojo.PollingCheckPoint;
import com.quanovex.kmairport.operations.pojo.PollingTask;
import com.quanovex.kmairport.operations.pojo.PollingTrack;
import com.quanovex.kmairport.operations.view.activity.ClearMapPollingActivity;
import com.quanovex.kmairport.operations.view.activity.ClearMapPreviewActivity;
import com.quanovex.kmairport.operations.view.activity.FileDownLoadActivity;
import com.quanovex.kmairport.operations.view.activity.MapPickPointActivity;
import com.quanovex.kmairport.operations.view.activity.MapPointActivity;
import com.quanovex.kmairport.operations.view.activity.MapPollingActivity;
import com.quanovex.kmairport.operations.view.activity.MapPollingPreviewActivity;
import com.quanovex.kmairport.operations.view.activity.MapTowerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：页面跳转相关module<br>
 */
public class ActivityModule extends BaseModule implements ActivityEventListener {

    private static final String NAME = "NativeActivity";
    private String TAG = "ActivityModule";
    /**
     * Holds the promise of the single pick request waiting for a result; a second pick call
     * overwrites it, and it is reset to null once answered.
     */
    private Promise promise;

    public ActivityModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Registering here routes picker results into onActivityResult; each new module overwrites
        // instance, so the static senders use the latest one.
        reactContext.addActivityEventListener(this);
        instance = this;
    }

    //================================================公共变量===================================================
    private static ActivityModule instance = null;
    /**
     * Request codes passed to the two pickers; onActivityResult matches them to choose the
     * handling and to ignore results of other requests.
     */
    private static final int REQUEST_ACTIVITY_PICK_CHECKPOINT = 300;
    private static final int REQUEST_ACTIVITY_PICK_POINT = 301;

    //================================================供RN调用的接口===================================================
    @ReactMethod
    public void finishCurrentActivity() {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public static void stopMapPolling() {
        WritableMap map = Arguments.createMap();
        map.putString("event", "stop");
        if (instance != null) {
            instance.sendEvent("onMapPollingEvent", map);
        }
    }

    public static void startAddPollingRecordPage(PollingTask task, PollingTrack track) {
        WritableMap map = Arguments.createMap();
        map.putString("page", "addPollingRecord");
        HashMap<String,Object> params = new HashMap<>();
        params.put("task",task);
        params.put("track",track);
        //清除一些不必要的数据
        if(track != null){
            track.setCheckPointList(null);
            track.setTrackPointList(null);
        }
        // The page name and the JSON of task and track travel as two string fields, for example
        // page "addPollingRecord" with params {"task":{...},"track":{...}}.
        map.putString("params", GsonUtils.toJson(params));
        if (instance != null) {
            instance.sendEvent("onPageStart", map);
        }
    }

    @ReactMethod
    public void showMapPoint(ReadableMap data, Promise promise) {
        // getDouble returns null for a missing key, and unboxing that into a double throws
        // NullPointerException before the screen opens.
        double lat = getDouble(data, "lat");
        double lon = getDouble(data, "lon");
        MapPointActivity.startActivity(getCurrentActivity(), lat, lon);
        returnSuccessResult(promise);
    }

    @ReactMethod
    public void startMapPolling(ReadableMap data, Promise promise) {
        // pollingTask arrives as a JSON string rather than a map and is parsed into a PollingTask;
        // a missing key gives an empty string from getString.
        String pollingTaskObj = getString(data, "pollingTask");
        PollingTask task = GsonUtils.parseJson(pollingTaskObj, PollingTask.class);
        MapPollingActivity.start(getCurrentActivity(), task);
        returnSuccessResult(promise);
    }

    @ReactMethod
    public void startClearMapPolling(ReadableMap data, Promise promise) {
        String taskStr = getString(data, "clearTask");
        // viewArea stays a Boolean and is null when absent, so the screen receives null rather
        // than false.
        Boolean viewArea = getBoolean(data, "viewArea");
        ClearTask task = GsonUtils.parseJson(taskStr, ClearTask.class);
        ClearMapPollingActivity.start(getCurrentActivity(), task, viewArea);
        returnSuccessResult(promise);
    }

    @ReactMethod
    public void startClearMapPreview(ReadableMap data, Promise promise) {
        String taskStr = getString(data, "clearTask");
        ClearTask task = GsonUtils.parseJson(taskStr, ClearTask.class);
        ClearMapPreviewActivity.start(getCurrentActivity(), task);
        returnSuccessResult(promise);
    }

    @ReactMethod
    public void startMapTower() {
        Activity curActivity = getCurrentActivity();
        Intent intent = new Intent(curActivity, MapTowerActivity.class);
        curActivity.startActivity(intent);
    }

    @ReactMethod
    public void startMapPollingPreview(ReadableMap data, Promise promise) {
        // Both ids are Long, are null when their key is missing, and are passed on unchanged.
        Long pollingTaskId = getLong(data, "pollingTaskId");
        Long clearTaskId = getLong(data, "clearTaskId");
        String trackNo = getString(data, "trackNo");
        MapPollingPreviewActivity.start(getCurrentActivity(), pollingTaskId, trackNo, clearTaskId);
        returnSuccessResult(promise);
    }

    @ReactMethod
    public void startMapPickPoint(ReadableMap data, Promise promise){
        // The promise is stored before the screen opens and is not resolved here; onActivityResult
        // answers it under REQUEST_ACTIVITY_PICK_POINT.
        this.promise = promise;
        Boolean readOnly = getBoolean(data, "readOnly");
        String model = getString(data, "model");
        Double lat = getDouble(data, "lat");
        Double lon = getDouble(data, "lon");
        String pointStr = getString(data, "point");
        Boolean multiple = getBoolean(data, "multiple");
        String pointListStr = getString(data, "pointList");

        MapPickPointArg arg = new MapPickPointArg();
        // point and pointList arrive as JSON strings; pointList is parsed with the raw ArrayList
        // class, not as a list of MapPickPoint.
        arg.setReadOnly(readOnly)
                .setModel(model)
                .setInitLat(lat)
                .setInitLon(lon)
                .setMultiple(multiple)
                .setPoint(GsonUtils.parseJson(pointStr,MapPickPoint.class))
                .setPointList(GsonUtils.parseJson(pointListStr,ArrayList.class));
        MapPickPointActivity.startPickPoint(REQUEST_ACTIVITY_PICK_POINT,getCurrentActivity(),arg);
    }

    @ReactMethod
    public void startMapPollingPickCheckPoint(ReadableMap data, Promise promise) {
        // The promise is answered later in onActivityResult, under
        // REQUEST_ACTIVITY_PICK_CHECKPOINT, with the chosen checkpoint as JSON.
        this.promise = promise;
        String trackNo = getString(data, "trackNo");
        MapPollingPreviewActivity.startPickCheckPoint(REQUEST_ACTIVITY_PICK_CHECKPOINT,getCurrentActivity(),trackNo);
    }

    @ReactMethod
    public void downloadFile(String attachmentJson, Promise promise){
        // Blank JSON and JSON that parses to null both resolve with code -1 and the same message,
        // so JS cannot tell them apart.
        if(StringUtils.isBlank(attachmentJson)){
            returnErrorResult(promise,"文件信息无效");
            return;
        }
        Attachment attachment = GsonUtils.parseJson(attachmentJson, Attachment.class);
        if(attachment == null){
            returnErrorResult(promise,"文件信息无效");
            return;
        }
        FileDownLoadActivity.start(getCurrentActivity(),attachment);
        // Success is reported once the download screen is started, not when the file has been
        // downloaded.
        returnSuccessResult(promise,"调用成功");
    }
    //================================================对内接口===================================================

    /**
     * module名称（供RN调用）
     */
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * A pick screen left without a result (back, cancel) answers JS with code -1. Results of
     * requests this module did not make leave its pending promise alone.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if(resultCode !=Activity.RESULT_OK){
            if (requestCode == REQUEST_ACTIVITY_PICK_CHECKPOINT || requestCode == REQUEST_ACTIVITY_PICK_POINT) {
                returnErrorResult(promise, "已取消");
                promise = null;
            }
            return;
        }
        // Only RESULT_OK results get this far; request codes other than the two pick codes match
        // no case and change nothing.
        switch (requestCode){
            case REQUEST_ACTIVITY_PICK_CHECKPOINT:
                PollingCheckPoint point = MapPollingPreviewActivity.getCheckPoint(data);
                returnSuccessResult(promise,GsonUtils.toJson(point));
                promise = null;
                break;
            case REQUEST_ACTIVITY_PICK_POINT:
                MapPickPoint mapPickPoint = MapPickPointActivity.getPoint(data);
                ArrayList<MapPickPoint> mapPickPoints = MapPickPointActivity.getPointList(data);
                // A single point takes precedence over a list; when neither is present, the
                // promise is cleared without being answered.
                if(mapPickPoint != null) {
                    returnSuccessResult(promise, GsonUtils.toJson(mapPickPoint));
                }else if(mapPickPoints != null){
                    returnSuccessResult(promise, GsonUtils.toJson(mapPickPoints));
                }
                promise = null;
                break;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * Asks JS to open the tower info page; params is the JSON of a one-entry map, so id 7 gives
     * {"id":7}.
     */
    public static void startTowerInfoPage(long id) {
        WritableMap map = Arguments.createMap();
        map.putString("page", "TowerInfoPage");
        HashMap<String,Object> params = new HashMap<>();
        params.put("id",id);
        map.putString("params", GsonUtils.toJson(params));
        if (instance != null) {
            instance.sendEvent("onPageStart", map);
        }
    }
}
