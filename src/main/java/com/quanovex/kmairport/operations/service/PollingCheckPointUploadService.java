/*
 * Drains locally stored track points of type 1 to the server from a started service. start checks
 * the local count first, and onStartCommand begins a loop only when none is running and a network
 * is available. Each pass is one Rx chain: read one row on a computation thread, decide on the
 * main thread whether to stop, upload on a computation thread, then delete temporary files and
 * start the next pass on the main thread. The running flag and errorCount are shared by every pass
 * of the instance and touched from both threads.
 */
package com.quanovex.kmairport.operations.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.quanovex.devframework.common.utils.lang3.StringUtils;
import com.quanovex.devframework.common.utils.lang3.time.DateFormatUtils;
import com.quanovex.devframework.httpclient.HttpResult;
import com.quanovex.kmairport.operations.db.dao.PollingTrackDao;
import com.quanovex.kmairport.operations.db.dao.UploadDao;
import com.quanovex.kmairport.operations.db.pojo.PollingTrackForm;
import com.quanovex.kmairport.operations.db.pojo.PollingTrackPoint;
import com.quanovex.kmairport.operations.db.table.TPollingTrack;
import com.quanovex.kmairport.operations.db.table.TUpload;
import com.quanovex.kmairport.operations.http.ApiHttpFactory;
import com.quanovex.kmairport.operations.http.ApiResult;
import com.quanovex.kmairport.operations.http.args.PollingArg;
import com.quanovex.kmairport.operations.pojo.Resource;
import com.quanovex.kmairport.operations.utils.EventAction;
import com.quanovex.kmairport.operations.utils.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import top.zibin.luban.Luban;

/**
 * Uploads pending track points of type 1, one per pass. A pass reads one row, uploads its media
 * file if needed, then uploads the point itself. The next pass is scheduled until no rows remain,
 * a pass throws or the error limit is passed; then the service stops itself.
 */
public class PollingCheckPointUploadService extends Service {
    private static final String TAG = "PollingCheckPoint";
    /**
     * Compared with a strict greater-than, so the loop stops after the sixth failed pass: five
     * failures give errorCount 5, which is not above the limit, and the sixth gives 6. The count
     * is never reset within one service instance.
     */
    private final int MAX_ERROR_COUNT = 5;
    /**
     * Used by both the count query and the row fetch, so start and the loop agree on which rows
     * are pending.
     */
    private static final int type = 1;

    /**
     * Set when a pass starts and cleared when the read finds no row or the service is destroyed;
     * it keeps a second start command from opening a parallel loop.
     */
    boolean running;
    int errorCount;

    private static boolean existUnUploadData() {
        return PollingTrackDao.findTrackPointCount(new PollingTrackForm.Search().setUpload(false).setType(type)) > 0;
    }

    /**
     * Runs the count query on the caller's thread; when nothing is pending only a log line is
     * written and the service is not started.
     */
    public static void start(Context context) {
        if (existUnUploadData())
            context.startService(new Intent(context, PollingCheckPointUploadService.class));
        else
            Log.d(TAG, "无本地巡检点数据");
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "上传巡检采集点启动...");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (running) return super.onStartCommand(intent, flags, startId);
        else {
            // Checked again under the class lock so two start commands that both saw running false
            // still launch one loop.
            synchronized (PollingCheckPointUploadService.class) {
                if (!running) {
                    ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = manager.getActiveNetworkInfo();
                    // With no active network the service stops without setting running, so a later
                    // start tries again from the beginning.
                    if (info != null && info.isAvailable())
                        startUpload();
                    else
                        stopSelf();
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

    private void startUpload() {
        running = true;
        Observable.create(new Observable.OnSubscribe<DoResult>() {
            @Override
            public void call(Subscriber<? super DoResult> subscriber) {
                // Fetches a single pending row; null means none remain and marks the result as
                // finished.
                TPollingTrack trackPoint = PollingTrackDao.getUnUploadTrackPoint(new PollingTrackForm.UnUpload().setType(type));
                DoResult.Builder builder = new DoResult.Builder();
                builder.setTrack(trackPoint);
                if (trackPoint == null) builder.setFinish(true);
                // Exactly one value is emitted and onCompleted is never called, so the subscriber
                // below only ever sees onNext or an error.
                subscriber.onNext(builder.build());
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).lift(new Observable.Operator<TPollingTrack, DoResult>() {
            @Override
            public Subscriber<? super DoResult> call(Subscriber<? super TPollingTrack> subscriber) {
                return new ActionSubscriber<DoResult>(new Action1<DoResult>() {
                    @Override
                    public void call(DoResult doResult) {
                        if (doResult.isFinish) {
                            running = false;
                            stopSelf();
                        } else
                            subscriber.onNext(doResult.getTrack());
                    }
                });
            }
        }).observeOn(Schedulers.computation()).map(new Func1<TPollingTrack, DoResult>() {
            // Returns a DoResult on every handled path so the loop continues; an exception thrown
            // here goes to the error callback and stops the service.
            @Override
            public DoResult call(TPollingTrack trackPoint) {
                DoResult.Builder builder = new DoResult.Builder();
                long id = trackPoint.getId();
                PollingTrackPoint point = trackPoint.getPoint();
                // A row without a point is deleted and reported as uploaded so the loop can move
                // on to the next row.
                if (point == null) {
                    PollingTrackDao.deleteTrackPoint(new PollingTrackForm.Del().setId(id));
                    return builder.setUpload(true).build();
                } else {
                    String url = "";
                    File tempFile = null, drawTempFile = null;
                    if (StringUtils.isNotBlank(point.getPath())) {
                        // Media already sent for this local path is looked up by path. Because
                        // saveUpload runs before the point upload, a pass whose media succeeded
                        // but whose point upload failed reuses the stored URL next time instead of
                        // sending the file again.
                        TUpload upload = UploadDao.getUpload(point.getPath());
                        if (upload != null)
                            url = upload.getResource().getUrl();

                        if (StringUtils.isBlank(url)) {
                            File file = new File(point.getPath());
                            if (file.exists()) {
                                // Images are compressed and stamped with the location time before
                                // upload; each step replaces the file only if its output exists.
                                if ("img".equalsIgnoreCase(point.getType())) {
                                    try {
                                        tempFile = Luban.with(getApplicationContext()).load(file).get().get(0);
                                        if (tempFile.exists()) file = tempFile;
                                        String time = DateFormatUtils.format(point.getLocation().getTime(), "yyyy-MM-dd HH:mm:ss");
                                        drawTempFile = ImageUtils.drawTextToRightBottom(getApplicationContext(), file.getAbsolutePath(), time, 16, Color.WHITE, 10, 10);
                                        if (drawTempFile.exists()) file = drawTempFile;
                                    } catch (IOException e) {
                                        // On an IOException the upload still goes ahead with
                                        // whichever file was last assigned, the original or the
                                        // compressed copy.
                                        e.printStackTrace();
                                    }
                                }

                                HttpResult<ApiResult<Resource>> uploadResult;
                                // Only type "img", compared case-insensitively, goes to the image
                                // endpoint; any other type goes to the file endpoint.
                                if ("img".equalsIgnoreCase(point.getType())) {
                                    uploadResult = ApiHttpFactory.getResApiHttp().uploadImg(file).request();
                                } else {
                                    uploadResult = ApiHttpFactory.getResApiHttp().uploadFile(file).request();
                                }
                                // Three failure cases follow: the request failed, the response
                                // lacked data or a URL, or the server flagged failure. Each writes
                                // the reason to the row, keeps it pending, counts one error and
                                // hands the temporary files back for deletion with isUpload false.
                                if (!uploadResult.isSuccessful()) {
                                    PollingTrackDao.updateTrackPoint(new PollingTrackForm.Edit().setIds(Arrays.asList(id)).setUpload(false).setError(String.format("上传资源失败:%s", uploadResult.getError())));
                                    errorCount++;
                                    return builder.setDelFileList(Arrays.asList(tempFile, drawTempFile)).build();
                                }
                                ApiResult<Resource> result = uploadResult.getResult();
                                // The missing-data check comes first, so a failed response without
                                // data is recorded with the generic message rather than the
                                // server's.
                                if (result == null || result.getData() == null || StringUtils.isBlank(result.getData().getUrl())) {
                                    PollingTrackDao.updateTrackPoint(new PollingTrackForm.Edit().setIds(Arrays.asList(id)).setUpload(false).setError("上传资源失败:服务器返回数据错误"));
                                    errorCount++;
                                    return builder.setDelFileList(Arrays.asList(tempFile, drawTempFile)).build();
                                } else if (result.isNotSuccess()) {
                                    PollingTrackDao.updateTrackPoint(new PollingTrackForm.Edit().setIds(Arrays.asList(id)).setUpload(false).setError(String.format("上传资源失败:%s", result.getMessage())));
                                    errorCount++;
                                    return builder.setDelFileList(Arrays.asList(tempFile, drawTempFile)).build();
                                }

                                Resource resource = result.getData();
                                url = resource.getUrl();
                                // Cached before the point is sent, which is what lets the path
                                // lookup above skip a repeat media upload.
                                UploadDao.saveUpload(point.getPath(), resource);
                            } else {
                                // A path whose file no longer exists cannot be uploaded, so the
                                // row is deleted and counted as done.
                                PollingTrackDao.deleteTrackPoint(new PollingTrackForm.Del().setId(id));
                                return builder.setUpload(true).build();
                            }
                        }
                    }

                    // When the point has no path, url stays empty and is sent as such.
                    PollingArg.PointUpload arg = new PollingArg.PointUpload();
                    arg.setPollingTaskId(point.getPollingTaskId())
                            .setPlatform(point.getPlatform())
                            .setTrackNo(point.getTrackNo())
                            .setTrackTimeNo(point.getTrackTimeNo())
                            .setLocalPointId(id)
                            .setType(point.getType())
                            .setContent(point.getContent())
                            .setUrl(url)
                            .setLocation(point.getLocation())
                            .setUserId(point.getUserId())
                            .setUserName(point.getUserName())
                            .setBeginTime(point.getBeginTime())
                            .setEndTime(point.getEndTime());
                    HttpResult<ApiResult> pointResult = ApiHttpFactory.getAppApiHttp().pollingTrackUpload(arg).request();
                    // Point upload failures follow the same pattern as media failures: error
                    // recorded, row kept pending, one error counted.
                    if (!pointResult.isSuccessful()) {
                        PollingTrackDao.updateTrackPoint(new PollingTrackForm.Edit().setIds(Arrays.asList(id)).setUpload(false).setError(pointResult.getError()));
                        errorCount++;
                        return builder.setDelFileList(Arrays.asList(tempFile, drawTempFile)).build();
                    }
                    ApiResult result = pointResult.getResult();
                    if (result == null) {
                        PollingTrackDao.updateTrackPoint(new PollingTrackForm.Edit().setIds(Arrays.asList(id)).setUpload(false).setError("服务器返回数据错误"));
                        errorCount++;
                        return builder.setDelFileList(Arrays.asList(tempFile, drawTempFile)).build();
                    } else if (result.isNotSuccess()) {
                        PollingTrackDao.updateTrackPoint(new PollingTrackForm.Edit().setIds(Arrays.asList(id)).setUpload(false).setError(result.getMessage()));
                        errorCount++;
                        return builder.setDelFileList(Arrays.asList(tempFile, drawTempFile)).build();
                    }

                    // On success the row is marked uploaded; when media was sent, its URL is also
                    // written into the stored point.
                    PollingTrackForm.Edit edit = new PollingTrackForm.Edit().setIds(Arrays.asList(id)).setUpload(true);
                    if (StringUtils.isNotBlank(url)) {
                        point.setUrl(url);
                        edit.setPoints(Arrays.asList(point));
                    }
                    PollingTrackDao.updateTrackPoint(edit);
                    return builder.setUpload(true).setDelFileList(Arrays.asList(tempFile, drawTempFile)).build();
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<DoResult>() {
            @Override
            public void call(DoResult doResult) {
                // The list can hold nulls when no compressed or stamped copy was made, hence the
                // per-item check.
                List<File> delFileList = doResult.getDelFileList();
                if (delFileList != null && !delFileList.isEmpty()) {
                    for (File file : delFileList) {
                        if (file != null)
                            file.delete();
                    }
                }
                // Checked after every pass, including successful ones, so reaching the limit stops
                // the loop even if later rows would succeed.
                if (errorCount > MAX_ERROR_COUNT)
                    stopSelf();
                else {
                    // The event fires only for passes that uploaded or deleted a row.
                    if (doResult.isUpload())
                        EventAction.createPollingTraceUploadMedia();
                    // Starts a fresh chain for the next row; running is still true from this call.
                    startUpload();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                // A pass that throws ends the loop; the row stays pending for the next start.
                stopSelf();
            }
        });

    }

    /**
     * Carries one pass's state between stages: the read step fills isFinish and track, and the
     * upload step fills isUpload and the files to delete. Builder fields default to false and
     * null.
     */
    static class DoResult {
        private boolean isFinish;
        private boolean isUpload;
        private List<File> delFileList;
        private TPollingTrack track;

        public DoResult(boolean isFinish, boolean isUpload, List<File> delFileList, TPollingTrack track) {
            this.isFinish = isFinish;
            this.isUpload = isUpload;
            this.delFileList = delFileList;
            this.track = track;
        }

        public boolean isFinish() {
            return isFinish;
        }

        public boolean isUpload() {
            return isUpload;
        }

        public List<File> getDelFileList() {
            return delFileList;
        }

        public TPollingTrack getTrack() {
            return track;
        }

        static class Builder {
            private boolean isFinish;
            private boolean isUpload;
            private List<File> delFileList;
            private TPollingTrack track;

            public Builder setFinish(boolean finish) {
                isFinish = finish;
                return this;
            }

            public Builder setTrack(TPollingTrack track) {
                this.track = track;
                return this;
            }

            public Builder setUpload(boolean upload) {
                isUpload = upload;
                return this;
            }

            public Builder setDelFileList(List<File> delFileList) {
                this.delFileList = delFileList;
                return this;
            }

            public DoResult build() {
                return new DoResult(isFinish, isUpload, delFileList, track);
            }
        }
    }

    /**
     * Started-only service; binding returns no binder.
     */
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Only onNext values are forwarded. Completion stops here; an error from the read step stops
     * the service.
     */
    class ActionSubscriber<T> extends Subscriber<T> {
        final Action1<? super T> onNext;

        public ActionSubscriber(Action1<? super T> onNext) {
            this.onNext = onNext;
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            stopSelf();
        }

        @Override
        public void onNext(T t) {
            onNext.call(t);
        }
    }
}
