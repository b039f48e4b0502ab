/*
 * Records track points from location fixes while a track is active, as a started service that
 * callers drive through four static helpers, each sending an "op" extra. create() only starts the
 * service; onCreate then holds a wake lock and loops a bundled sound until onDestroy. OP_START
 * saves the PollingTrackInfo as JSON in preferences and sets isRunning, so a restart with a null
 * intent can reload it; OP_STOP and OP_DESTROY remove it. Each fix that passes the filter in
 * onLocationChanged is stored through PollingTrackDao off the main thread, after which a trace
 * event is posted and the upload service is started.
 */
package com.quanovex.kmairport.operations.service;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.util.Log;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.quanovex.devframework.common.utils.PreferencesUtils;
import com.quanovex.devframework.common.utils.gson.GsonUtils;
import com.quanovex.kmairport.operations.R;
import com.quanovex.kmairport.operations.db.dao.PollingTrackDao;
import com.quanovex.kmairport.operations.db.pojo.PollingTrackPoint;
import com.quanovex.kmairport.operations.pojo.Location;
import com.quanovex.kmairport.operations.pojo.PollingTrackInfo;
import com.quanovex.kmairport.operations.utils.EventAction;
import com.quanovex.kmairport.operations.utils.Fields;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PollingTrackService extends LocationService {
    public static final String OP_CREATE = "OP_CREATE";
    public static final String OP_START = "OP_START";
    public static final String OP_STOP = "OP_STOP";
    public static final String OP_DESTROY = "OP_DESTROY";

    private final String TAG = "PollingTrack";

    /**
     * Created once in onCreate, looped, and stopped and released only in onDestroy.
     */
    MediaPlayer mediaPlayer;

    /**
     * Acquired without a timeout in onCreate and held until onDestroy releases it.
     */
    PowerManager.WakeLock wakeLock;

    /**
     * Track whose user, task and number fields are copied into every stored point; null until
     * OP_START or a restart that finds a saved track.
     */
    PollingTrackInfo trackInfo;

    /**
     * Only gate that lets a fix be recorded; it is set by startTimer and cleared by clearTimer,
     * which do nothing else.
     */
    private boolean isRunning;

    private String op;

    /**
     * No case in onStartCommand handles OP_CREATE, so this call only makes sure the service is
     * running, which runs onCreate the first time.
     */
    public static void create(Context context) {
        Intent intent = new Intent(context, PollingTrackService.class);
        intent.putExtra("op", OP_CREATE);
        context.startService(intent);
    }

    public static void start(Context context, PollingTrackInfo trackInfo) {
        Intent intent = new Intent(context, PollingTrackService.class);
        intent.putExtra("op", OP_START);
        intent.putExtra("trackInfo", trackInfo);
        context.startService(intent);
    }

    public static void stop(Context context) {
        Intent intent = new Intent(context, PollingTrackService.class);
        intent.putExtra("op", OP_STOP);
        context.startService(intent);
    }

    public static void destroy(Context context) {
        Intent intent = new Intent(context, PollingTrackService.class);
        intent.putExtra("op", OP_DESTROY);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        refreshLocation();
        Log.d(TAG, "巡检轨迹跟踪启动...");
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK is combined with ON_AFTER_RELEASE, and the tag is the class's canonical
        // name.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, this.getClass().getCanonicalName());
        wakeLock.acquire();
        // The player is made only once per service instance; onDestroy stops and releases it.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.empty);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "巡检轨迹跟踪关闭...");
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        clearTimer();
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent comes from the system restarting the sticky service, so the track is
        // restored from preferences rather than from an extra.
        if (intent == null) {
            Log.d(TAG, "系统kill后巡检轨迹跟踪重新启动...");

            // If recording is still on in this instance there is nothing to restore.
            if (isRunning) {
                return super.onStartCommand(intent, START_STICKY, startId);
            }
            trackInfo = GsonUtils.parseJson(PreferencesUtils.getString(this, Fields.trackInfo), PollingTrackInfo.class);
            // No saved track means tracking was stopped or never started, so the service stops
            // itself.
            if (trackInfo == null) {
                stopSelf();
            } else {
                startTimer();
            }

            return super.onStartCommand(intent, START_STICKY, startId);
        }
        op = intent.getStringExtra("op");
        // A missing op becomes the empty string, which matches no case and leaves the state
        // unchanged.
        if (op == null) {
            op = "";
        }
        switch (op) {
            case OP_START:
                if (isRunning) {
                    PollingTrackInfo newTrackInfo = (PollingTrackInfo) intent.getSerializableExtra("trackInfo");
                    // Only a track with a different track number replaces the current one. It is
                    // saved too, so the null-intent restart path resumes the new track.
                    if (newTrackInfo != null && trackInfo != null && !newTrackInfo.getTrackNo().equals(trackInfo.getTrackNo())) {
                        trackInfo = newTrackInfo;
                        PreferencesUtils.setString(this, Fields.trackInfo, GsonUtils.toJson(trackInfo));
                    }
                } else {
                    // On a first start, the upload service is started before any point exists.
                    PollingTrackPointUploadService.start(getApplicationContext());
                    trackInfo = (PollingTrackInfo) intent.getSerializableExtra("trackInfo");
                    PreferencesUtils.setString(this, Fields.trackInfo, GsonUtils.toJson(trackInfo));
                    startTimer();
                }
                break;
            case OP_STOP:
                // Stopping leaves the service alive, so fixes still post LOCATION events, but none
                // are stored.
                PreferencesUtils.remove(this, Fields.trackInfo);
                clearTimer();
                break;
            case OP_DESTROY:
                // Removing the saved track first means a later sticky restart finds nothing and
                // stops itself.
                PreferencesUtils.remove(this, Fields.trackInfo);
                stopSelf();
                break;
        }
        return super.onStartCommand(intent, START_STICKY, startId);
    }

    private void startTimer() {
        isRunning = true;
    }

    private void clearTimer() {
        isRunning = false;
    }

    private Location curLocation;

    private Location lastLocation;

    /**
     * Writes one point per accepted fix; lastLocation is only assigned here.
     */
    private void reportPollingTrack(Location tmpLocation) {
        this.lastLocation = tmpLocation;
        // The point is built from the track of this fix, even if a new track starts meanwhile.
        final PollingTrackInfo trackInfo = this.trackInfo;
        rx.Observable.create(new rx.Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                PollingTrackPoint trackPoint = new PollingTrackPoint();
                // Every point is typed "track" and carries the fix as given.
                trackPoint.setUserId(trackInfo.getUserId())
                        .setUserName(trackInfo.getUserName())
                        .setPlatform(trackInfo.getPlatform())
                        .setTrackNo(trackInfo.getTrackNo())
                        .setTrackTimeNo(trackInfo.getTrackTimeNo())
                        .setPollingTaskId(trackInfo.getPollingTaskId())
                        .setClearTaskId(trackInfo.getClearTaskId())
                        .setType("track")
                        .setLocation(tmpLocation);
                PollingTrackDao.addTrackPoint(trackPoint);
                subscriber.onNext(true);
            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        // The trace event fires after the DAO call returns, on the main thread,
                        // and the upload service is then started again to send the new point.
                        EventAction.createPollingTrace();
                        if (result)
                            PollingTrackPointUploadService.start(getApplicationContext());
                    }
                });
    }

    @Override
    public void onLocationChanged(Location location) {

        // The first fix only seeds curLocation and is never stored; later fixes are compared with
        // the last accepted point, not with the last one received.
        Location prevLocation = curLocation;
        if (prevLocation == null) {
            curLocation = location;
        }
        /**
         * 定位坐标漂移问题处理
         * 1.排除时间小于1秒的定位点
         * 2.排除经纬度没有发生改变的
         * 3.计算两个点的直线距离如果每秒移动超过100米,则认为漂移,废弃
         * 正常的行走速度,100米/秒是不可能发生的.
         */
        if (prevLocation != null && trackInfo != null && isRunning) {
            // Rejected fixes return before the LOCATION event is posted, so listeners see only
            // accepted fixes and those that arrive while not recording.
            long timeDis = location.getTime() - curLocation.getTime();
            if (timeDis < 1000 || (curLocation.getLat() == location.getLat() && curLocation.getLon() == location.getLon())) {
                Log.d(TAG, "轨迹坐标未改变...");
                return;
            }
            // Integer division truncates to whole seconds: a gap of 2500 ms gives 2 × 100 = 200 m,
            // so a 250 m jump is dropped and a 150 m one is kept.
            long maxDistance = timeDis / 1000 * 100;
            DPoint dPoint = new DPoint(curLocation.getLat(), curLocation.getLon());
            DPoint dPoint2 = new DPoint(location.getLat(), location.getLon());
            if ((double) CoordinateConverter.calculateLineDistance(dPoint, dPoint2) >= maxDistance) {
                Log.d(TAG, "轨迹坐标漂移...");
                return;
            }
            // Only an accepted fix becomes the new reference point, so a drifted point never moves
            // the baseline.
            curLocation = location;
            reportPollingTrack(curLocation);
        }
        EventAction.createLocationChange(location);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
