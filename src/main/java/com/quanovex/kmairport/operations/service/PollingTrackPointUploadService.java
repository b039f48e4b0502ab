/*
 * Uploads locally recorded inspection track points of type 0 to the server in batches, repeating
 * until none is pending. start() launches the service only when such points exist, and
 * onStartCommand begins the loop once a network is available. Each pass reads a list of pending
 * points on a computation thread and stops on the main thread if the list is empty. Otherwise it
 * sends all of them in one batch request and marks them uploaded, or stores the failure reason on
 * them. The main thread then checks the shared error count, posts the server result as an event
 * and starts the next pass.
 */
package com.quanovex.kmairport.operations.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.quanovex.devframework.httpclient.HttpResult;
import com.quanovex.kmairport.operations.db.dao.PollingTrackDao;
import com.quanovex.kmairport.operations.db.pojo.PollingTrackForm;
import com.quanovex.kmairport.operations.db.pojo.PollingTrackPoint;
import com.quanovex.kmairport.operations.db.table.TPollingTrack;
import com.quanovex.kmairport.operations.http.ApiHttpFactory;
import com.quanovex.kmairport.operations.http.ApiResult;
import com.quanovex.kmairport.operations.http.args.PollingArg;
import com.quanovex.kmairport.operations.pojo.TrackUploadResult;
import com.quanovex.kmairport.operations.utils.EventAction;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Description : 巡检轨迹点上传
 */
public class PollingTrackPointUploadService extends Service {
    private final static String TAG = "PollingTrackPoint";
    /**
     * Every count and read in this service filters on this type, so points stored with any other
     * type are never read here.
     */
    private final static int type = 0;
    /**
     * The loop stops once errorCount is greater than this value, on the sixth counted batch
     * failure of this instance.
     */
    private final int MAX_ERROR_COUNT = 5;

    /**
     * Set when a pass loop begins, and cleared when no point remains or in onDestroy. It keeps a
     * second start command from running a second loop.
     */
    boolean running;
    /**
     * Incremented on a computation thread for each failed batch and read on the main thread; it is
     * never reset.
     */
    int errorCount;

    public PollingTrackPointUploadService() {
    }

    /**
     * Counts type-0 points that are not yet uploaded and returns true for any count above zero.
     */
    private static boolean existUnUploadData() {
        long count = PollingTrackDao.findTrackPointCount(new PollingTrackForm.Search().setUpload(false).setType(type));
        return count > 0;
    }

    /**
     * When no pending point exists, the service is not started and only a debug line is logged.
     */
    public static void start(Context context) {
        if (existUnUploadData()) {
            Intent intent = new Intent(context, PollingTrackPointUploadService.class);
            context.startService(intent);
        } else {
            Log.d(TAG, "无本地巡检点数据");
        }
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "上传巡检轨迹点启动...");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The outer check avoids the lock while a loop runs, and the inner check under the class
        // lock lets only one caller start it. Without a network the service stops at once, and the
        // points remain pending.
        if (!running) {
            synchronized (PollingTrackPointUploadService.class) {
                if (!running) {
                    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = cm.getActiveNetworkInfo();
                    if (info != null && info.isAvailable()) {
                        startUpload();
                    } else {
                        stopSelf();
                    }
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        running = false;
        Log.d(TAG, "关闭上传巡检轨迹点...");
        super.onDestroy();
    }

    /**
     * Each call uploads one batch and then schedules the next pass from the final subscriber. The
     * loop ends, and the service stops itself, when no point is left, when a stage throws, or when
     * errorCount exceeds MAX_ERROR_COUNT.
     */
    private void startUpload() {
        running = true;
        Observable
                .create(new Observable.OnSubscribe<DoResult>() {
                    @Override
                    public void call(Subscriber<? super DoResult> subscriber) {
                        // Reads the current batch of pending type-0 points. A null or empty list
                        // marks the pass as finished.
                        List<TPollingTrack> list = PollingTrackDao.getUnUploadTrackPointList(new PollingTrackForm.UnUpload().setType(type));
                        DoResult.Builder builder = new DoResult.Builder();
                        builder.setTrack(list);
                        if (list == null || list.isEmpty()) {
                            builder.setFinish(true);
                        }
                        subscriber.onNext(builder.build());
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .lift(new Observable.Operator<List<TPollingTrack>, DoResult>() {
                    public Subscriber<? super DoResult> call(final Subscriber<? super List<TPollingTrack>> subscriber) {
                        return new ActionSubscriber<DoResult>(new Action1<DoResult>() {
                            public void call(DoResult result) {
                                if (result.isFinish) {
                                    // The flag is cleared and the service stops; a later start
                                    // command begins a new pass.
                                    running = false;
                                    stopSelf();
                                } else {
                                    subscriber.onNext(result.getTrack());
                                }
                            }
                        });
                    }
                })
                .observeOn(Schedulers.computation())
                .map(new Func1<List<TPollingTrack>, DoResult>() {
                    @Override
                    public DoResult call(List<TPollingTrack> trackList) {
                        DoResult.Builder builder = new DoResult.Builder();

                        // ids are collected in the same order as uploadList, and the whole batch
                        // shares one outcome: every point is marked uploaded, or every point gets
                        // the same error.
                        List<Long> ids = new ArrayList<>();
                        List<PollingArg.PointUpload> uploadList = new ArrayList<>();
                        for (TPollingTrack trackTemp : trackList) {
                            ids.add(trackTemp.getId());

                            PollingTrackPoint point = trackTemp.getPoint();
                            PollingArg.PointUpload uploadTemp = new PollingArg.PointUpload();
                            uploadTemp
                                    .setPollingTaskId(point.getPollingTaskId())
                                    .setClearTaskId(point.getClearTaskId())
                                    .setCarNo(point.getCarNo())
                                    .setCarType(point.getCarType())
                                    .setPlatform(point.getPlatform())
                                    .setTrackNo(point.getTrackNo())
                                    .setTrackTimeNo(point.getTrackTimeNo())
                                    .setLocalPointId(trackTemp.getId())
                                    .setType(point.getType())
                                    .setLocation(point.getLocation())
                                    .setBeginTime(point.getBeginTime())
                                    .setEndTime(point.getEndTime())
                                    .setUserId(point.getUserId())
                                    .setUserName(point.getUserName());
                            uploadList.add(uploadTemp);
                        }

                        PollingArg.BatAddTrack add = new PollingArg.BatAddTrack();
                        add.setTrackPointList(uploadList);
                        // One request carries the entire batch.
                        HttpResult<ApiResult<TrackUploadResult>> httpTrack = ApiHttpFactory.getAppApiHttp().pollingTrackUploadBat(add).request();
                        if (httpTrack.isSuccessful()) {
                            ApiResult<TrackUploadResult> result = httpTrack.getResult();
                            // A successful HTTP call with no parsed body is treated as a failure.
                            // The points stay pending with a fixed error text stored on them.
                            if (result == null) {
                                // 数据请求异常，尝试下次上传
                                PollingTrackDao.updateTrackPoint(new PollingTrackForm.Edit()
                                        .setIds(ids)
                                        .setUpload(false)
                                        .setError("服务器返回数据错误"));
                                errorCount++;

                                return builder
                                        .build();
                            }
                            // When the server rejects the batch, its message is stored on every
                            // point of the batch.
                            if (result.isNotSuccess()) {
                                // 提交失败，记录错误信息
                                PollingTrackDao.updateTrackPoint(new PollingTrackForm.Edit()
                                        .setIds(ids)
                                        .setUpload(false)
                                        .setError(result.getMessage()));
                                errorCount++;

                                return builder
                                        .build();
                            }

                            // Marks every point in the batch as uploaded, so the next read no
                            // longer returns them.
                            PollingTrackDao.updateTrackPoint(new PollingTrackForm.Edit()
                                    .setIds(ids)
                                    .setUpload(true));
                            // The server's batch result is carried to the main thread and sent out
                            // with the upload event.
                            builder
                                    .setUpload(true)
                                    .setUploadResult(result.getData());
                        } else {
                            // On a transport failure, the HTTP client's error text is stored on
                            // each point, and the points stay pending.
                            PollingTrackDao.updateTrackPoint(new PollingTrackForm.Edit()
                                    .setIds(ids)
                                    .setUpload(false)
                                    .setError(httpTrack.getError()));
                            errorCount++;

                            return builder
                                    .build();
                        }

                        return builder
                                .build();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DoResult>() {
                    @Override
                    public void call(DoResult result) {
                        // For example, once six batches have failed errorCount is 6, which is
                        // greater than 5, so the service stops itself and only onDestroy clears
                        // running.
                        if (errorCount > MAX_ERROR_COUNT) {
                            stopSelf();
                            return;
                        }

                        // The event is posted only after a batch that the server accepted, and it
                        // carries that batch's result.
                        if (result.isUpload()) {
                            EventAction.createPollingTraceUpload(result.getUploadResult());
                        }

                        // Starts the next pass only after this one has delivered its result, so
                        // only one batch is in flight at a time.
                        startUpload();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // A stage that throws ends the loop; the points wait for the next start.
                        stopSelf();
                    }
                });
    }

    /**
     * Started service only: binding is not supported and returns null.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Minimal subscriber used by the lift operator. It forwards values only; completion is not
     * passed on, and an error from the read stops the service.
     */
    class ActionSubscriber<T> extends Subscriber<T> {

        /**
         * Action that receives every value passed to onNext.
         */
        final Action1<? super T> onNext;

        public ActionSubscriber(Action1<? super T> onNext) {
            this.onNext = onNext;
        }

        @Override
        public void onNext(T t) {
            onNext.call(t);
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            stopSelf();
        }
    }

    /**
     * Carries state between the stages of one pass. The read stage sets the finish flag and the
     * point list. The map stage sets the upload flag and the server's batch result.
     */
    static class DoResult {
        private boolean isFinish;
        private boolean isUpload;

        private boolean isUserNotExist;
        private List<TPollingTrack> track;

        private TrackUploadResult uploadResult;

        private DoResult(boolean isFinish, boolean isUpload, boolean isUserNotExist, List<TPollingTrack> track, TrackUploadResult uploadResult) {
            this.isFinish = isFinish;
            this.isUpload = isUpload;
            this.isUserNotExist = isUserNotExist;
            this.track = track;
            this.uploadResult = uploadResult;
        }

        public boolean isFinish() {
            return isFinish;
        }

        public boolean isUpload() {
            return isUpload;
        }

        public boolean isUserNotExist() {
            return isUserNotExist;
        }

        public List<TPollingTrack> getTrack() {
            return track;
        }

        public TrackUploadResult getUploadResult() {
            return uploadResult;
        }

        /**
         * Fields start as false or null, so a failed batch builds a result with the upload flag
         * false and no server result.
         */
        static class Builder {
            private boolean isFinish;
            private boolean isUpload;
            private boolean isUserNotExist;
            private List<TPollingTrack> track;
            private TrackUploadResult uploadResult;

            public Builder setFinish(boolean finish) {
                isFinish = finish;
                return this;
            }

            public Builder setTrack(List<TPollingTrack> track) {
                this.track = track;
                return this;
            }

            public Builder setUpload(boolean upload) {
                isUpload = upload;
                return this;
            }

            public Builder setUserNotExist(boolean userNotExist) {
                isUserNotExist = userNotExist;
                return this;
            }

            public DoResult build() {
                return new DoResult(isFinish, isUpload, isUserNotExist, track, uploadResult);
            }

            public Builder setUploadResult(TrackUploadResult uploadResult) {
                this.uploadResult = uploadResult;
                return this;
            }
        }
    }
}
