/*
 * Uploads locally saved cleaning inspection records to the server, one record per pass, until none
 * is left. start() launches the service only when the database holds records not yet uploaded.
 * onStartCommand begins the pass loop once a network is available. Each pass reads one pending
 * record on a computation thread and checks on the main thread whether it is done. Back on a
 * computation thread it turns each local image path into a remote URL, submits the record and
 * marks it uploaded. The main thread then deletes temporary files, checks the shared error count
 * and calls startUpload again.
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
import com.quanovex.kmairport.operations.db.dao.ClearCheckDao;
import com.quanovex.kmairport.operations.db.dao.UploadDao;
import com.quanovex.kmairport.operations.db.pojo.ClearCheckForm;
import com.quanovex.kmairport.operations.db.table.TClearCheck;
import com.quanovex.kmairport.operations.db.table.TUpload;
import com.quanovex.kmairport.operations.http.ApiHttpFactory;
import com.quanovex.kmairport.operations.http.ApiResult;
import com.quanovex.kmairport.operations.http.args.ClearCheckArg;
import com.quanovex.kmairport.operations.pojo.Resource;
import com.quanovex.kmairport.operations.utils.EventAction;
import com.quanovex.kmairport.operations.utils.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import top.zibin.luban.Luban;

/**
 * Description : 保洁巡检上报任务上传
 */
public class PollingClearCheckUploadService extends Service {
    /**
     * The loop stops once errorCount is greater than this value, so the sixth counted failure ends
     * it. errorCount is only ever incremented, so the count covers the whole life of this service
     * instance.
     */
    private final int MAX_ERROR_COUNT = 5;
    private final static String TAG = "PollingClearCheck";

    /**
     * Set when a pass loop begins, and cleared when no record remains or when the service is
     * destroyed. onStartCommand reads it so that a second start command does not run a second loop
     * beside an active one.
     */
    boolean running;
    /**
     * Incremented on a computation thread for each failed image upload or record submit, and read
     * on the main thread after each pass.
     */
    int errorCount;

    public PollingClearCheckUploadService() {
    }

    /**
     * Runs a database count query on the caller's thread and returns true for any count above
     * zero.
     */
    private static boolean existUnUploadData() {
        long count = ClearCheckDao.findClearCheckCount(new ClearCheckForm.Search().setUpload(false));
        return count > 0;
    }

    /**
     * When nothing is pending, the service is never created and only a debug line is logged.
     */
    public static void start(Context context) {
        if (existUnUploadData()) {
            Intent intent = new Intent(context, PollingClearCheckUploadService.class);
            context.startService(intent);
        } else {
            Log.d(TAG, "无本地保洁巡检数据");
        }
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "上传保洁巡检启动...");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The outer check skips the lock when a loop is already running. The inner check, under
        // the class lock, lets only one caller start the loop. Without an active network the
        // service stops at once and leaves every record pending for a later start.
        if (!running) {
            synchronized (PollingClearCheckUploadService.class) {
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
        // Returns the default start mode from Service, whichever branch ran above.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        running = false;
        Log.d(TAG, "关闭上传保洁巡检...");
        super.onDestroy();
    }

    /**
     * Each call handles one record and then schedules the next pass from the final subscriber. The
     * loop ends, and the service stops itself, when no record is left, when a stage throws, or when
     * errorCount exceeds MAX_ERROR_COUNT.
     */
    private void startUpload() {
        running = true;
        Observable
                .create(new Observable.OnSubscribe<DoResult>() {
                    @Override
                    public void call(Subscriber<? super DoResult> subscriber) {
                        // Reads one pending record per pass; a null result marks the pass as
                        // finished. onCompleted is never called, so each pass's Observable emits
                        // exactly one item.
                        TClearCheck check = ClearCheckDao.getUnUploadClearCheck(null);
                        DoResult.Builder builder = new DoResult.Builder();
                        builder.setCheck(check);
                        if (check == null) {
                            builder.setFinish(true);
                        }
                        subscriber.onNext(builder.build());
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .lift(new Observable.Operator<TClearCheck, DoResult>() {
                    public Subscriber<? super DoResult> call(final Subscriber<? super TClearCheck> subscriber) {
                        return new ActionSubscriber<DoResult>(new Action1<DoResult>() {
                            public void call(DoResult result) {
                                if (result.isFinish) {
                                    // The flag is cleared and the service stops; a later start
                                    // command begins a new pass.
                                    running = false;
                                    stopSelf();
                                } else {
                                    subscriber.onNext(result.getCheck());
                                }
                            }
                        });
                    }
                })
                .observeOn(Schedulers.computation())
                .map(new Func1<TClearCheck, DoResult>() {
                    @Override
                    public DoResult call(TClearCheck check) {
                        DoResult.Builder builder = new DoResult.Builder();
                        long checkId = check.getId();
                        if (check == null) {
                            ClearCheckDao.deleteClearCheck(new ClearCheckForm.Del().setId(checkId));
                            builder.setUpload(true);
                            return builder.build();
                        }

                        // Copies every submitted field from the stored record. imgUrls starts as
                        // the stored local paths and is replaced below by remote URLs when the
                        // record has images.
                        ClearCheckArg.Add add = new ClearCheckArg.Add();
                        add.setCheckAreaId(check.getCheckAreaId())
                                .setCheckAreaName(check.getCheckAreaName())
                                .setImgUrls(check.getImgUrls())
                                .setPost(check.getPost())
                                .setPostId(check.getPostId())
                                .setPostName(check.getPostName())
                                .setPostUser(check.getPostUser())
                                .setNote(check.getNote())
                                .setResult(check.getResult())
                                .setTaskId(check.getTaskId())
                                .setTaskName(check.getTaskName());

                        String imgUrls = check.getImgUrls();
                        // 图片上传完成后删除
                        List<File> delFileList = new ArrayList<>();
                        // imgUrls is a comma-separated list of local paths, and blank entries are
                        // skipped. For example, "a.jpg,,b.jpg" gives two paths to handle.
                        if (StringUtils.isNotBlank(imgUrls)) {
                            List<String> reUrlList = new ArrayList<>();
                            String[] urlArr = imgUrls.split(",");
                            for (String url : urlArr) {
                                if (StringUtils.isNotBlank(url)) {
                                    String reUrl = "";
                                    // UploadDao maps a local path to a Resource that was uploaded
                                    // earlier. When that Resource has a URL, it is reused and the
                                    // image is not uploaded again, so a retry after a failed
                                    // record submit skips images that were already sent.
                                    TUpload upload = UploadDao.getUpload(url);
                                    if (upload != null) {
                                        reUrl = upload.getResource().getUrl();
                                    }
                                    if (StringUtils.isBlank(reUrl)) {
                                        File oldFile = new File(url);
                                        File newFile = oldFile;
                                        // A local file that no longer exists is left out of the
                                        // URL list instead of failing the record.
                                        if (!newFile.exists()) {
                                            continue;
                                        }

                                        // 压缩
                                        try {
                                            // The first compressed file replaces the original only
                                            // if it exists; otherwise the original file is
                                            // watermarked and uploaded.
                                            List<File> resultFileList = Luban.with(getApplicationContext())
                                                    .load(oldFile)
                                                    .get();
                                            File resultFile = resultFileList.get(0);
                                            if (resultFile.exists()) {
                                                newFile = resultFile;
                                            }
                                            // 加水印
                                            String waterText = DateFormatUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
                                            File waterFile = ImageUtils.drawTextToRightBottom(getApplicationContext()
                                                    , newFile.getAbsolutePath(), waterText, 16, Color.WHITE, 10, 10);
                                            if (waterFile.exists()) {
                                                newFile = waterFile;
                                            }
                                            // Only the compressed and watermarked copies are
                                            // queued for deletion, so the original file at the
                                            // local path stays on disk.
                                            delFileList.add(resultFile);
                                            delFileList.add(waterFile);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }

                                        HttpResult<ApiResult<Resource>> uploadResult = ApiHttpFactory.getResApiHttp().uploadImg(newFile).request();
                                        // A failed image upload counts as an error and leaves the
                                        // record pending, so it is not submitted without the image.
                                        if (!uploadResult.isSuccessful()) {
                                            errorCount++;
                                            return builder.setDelFileList(delFileList).build();
                                        }
                                        ApiResult<Resource> result = uploadResult.getResult();
                                        // The image counts as uploaded only if the response has
                                        // data with a non-blank URL and a success status.
                                        if (result == null || result.getData() == null || StringUtils.isBlank(result.getData().getUrl()) || result.isNotSuccess()) {
                                            errorCount++;
                                            return builder.setDelFileList(delFileList).build();
                                        }
                                        Resource resource = result.getData();
                                        reUrl = resource.getUrl();

                                        // Stores the local path to Resource mapping so that later
                                        // passes reuse this URL.
                                        UploadDao.saveUpload(url, resource);
                                    }

                                    reUrlList.add(reUrl);
                                }
                            }

                            // Joins the remote URLs in path order; for example, u1 and u2 give
                            // "u1,u2". If every path was skipped, the record is submitted with a
                            // null image list.
                            if (!reUrlList.isEmpty()) {
                                StringBuilder sb = new StringBuilder();
                                boolean first = true;
                                for (String url : reUrlList) {
                                    if (!first) {
                                        sb.append(",");
                                    }
                                    sb.append(url);
                                    first = false;
                                }

                                add.setImgUrls(sb.toString());
                            } else {
                                add.setImgUrls(null);
                            }
                        }

                        // Only after this submit succeeds is the record flagged as uploaded. Every
                        // failure branch below leaves it pending for a later pass and returns the
                        // temporary files for deletion.
                        HttpResult<ApiResult> httpResult = ApiHttpFactory.getAppApiHttp().addClearCheck(add).request();
                        if (httpResult.isSuccessful()) {
                            ApiResult result = httpResult.getResult();
                            if (result == null) {
                                // 数据请求异常，尝试下次上传
                                errorCount++;

                                return builder.setDelFileList(delFileList).build();
                            }
                            if (result.isNotSuccess()) {
                                // 提交失败，尝试下次上传
                                errorCount++;

                                return builder.setDelFileList(delFileList).build();
                            }

                            // Flags the record as uploaded, so the read stage of the next pass no
                            // longer returns it.
                            ClearCheckDao.updateClearCheck(new ClearCheckForm.Edit().setIds(Arrays.asList(checkId)).setUpload(true));
                            builder.setUpload(true);
                        } else {
                            // 网络异常
                            errorCount++;

                            return builder.setDelFileList(delFileList).build();
                        }

                        // Only a successful submit reaches this return, with the upload flag set.
                        return builder.setDelFileList(delFileList).build();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DoResult>() {
                    @Override
                    public void call(DoResult result) {
                        // Temporary files are deleted before the error check, so they are removed
                        // even on the pass that stops the loop.
                        List<File> fileList = result.getDelFileList();
                        if (fileList != null && !fileList.isEmpty()) {
                            for (File file : fileList) {
                                if (file != null) {
                                    file.delete();
                                }
                            }
                        }

                        // For example, after six counted failures errorCount is 6, which is
                        // greater than 5, so the service stops itself. The running flag is then
                        // cleared only by onDestroy.
                        if (errorCount > MAX_ERROR_COUNT) {
                            stopSelf();
                            return;
                        }

                        // The event is posted only for a record that this pass submitted
                        // successfully.
                        if (result.isUpload()) {
                            EventAction.createPollingClearCheckUpload();
                        }

                        // Starts a new Observable for the next record. Each pass begins only after
                        // the previous pass has delivered its result here, so no more than one
                        // record is handled at a time.
                        startUpload();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // A stage that throws ends the loop; the record waits for the next start.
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
     * record. The map stage sets the upload flag and the temporary files that the final subscriber
     * deletes.
     */
    static class DoResult {
        private boolean isFinish;
        private boolean isUpload;

        private List<File> delFileList;

        private TClearCheck check;

        public DoResult(boolean isFinish, boolean isUpload, List<File> delFileList, TClearCheck check) {
            this.isFinish = isFinish;
            this.isUpload = isUpload;
            this.delFileList = delFileList;
            this.check = check;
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

        public TClearCheck getCheck() {
            return check;
        }

        /**
         * Fields start as false or null, so a result built without setUpload reports that nothing
         * was uploaded and has no files to delete.
         */
        static class Builder {
            private boolean isFinish;
            private boolean isUpload;

            private List<File> delFileList;

            private TClearCheck check;

            public Builder setFinish(boolean finish) {
                isFinish = finish;
                return this;
            }

            public Builder setCheck(TClearCheck check) {
                this.check = check;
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
                return new DoResult(isFinish, isUpload, delFileList, check);
            }
        }
    }
}
