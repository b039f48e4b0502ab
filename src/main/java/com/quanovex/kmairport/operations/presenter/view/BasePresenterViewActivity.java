/*
 * Gives ordinary ButterknifeAppCompatActivity screens the same view role as the React base. It
 * implements IView and the file, common, contacts, polling and area GIS View contracts, so one
 * activity can receive callbacks from several presenters. Dialog methods post to the main looper
 * and errors show as a short toast. Every other callback is an empty default to override.
 */
package com.quanovex.kmairport.operations.presenter.view;

import android.os.Handler;
import android.os.Looper;

import com.quanovex.devframework.common.view.ButterknifeAppCompatActivity;
import com.quanovex.devframework.ui.utils.ToastUtils;
import com.quanovex.devframework.ui.widget.dialog.SimpleProgressDialog;
import com.quanovex.kmairport.operations.db.table.TContacts;
import com.quanovex.kmairport.operations.db.table.TPollingTrack;
import com.quanovex.kmairport.operations.pojo.AppVersion;
import com.quanovex.kmairport.operations.pojo.AreaPoi;
import com.quanovex.kmairport.operations.pojo.Cleaners;
import com.quanovex.kmairport.operations.pojo.DownLoadResult;
import com.quanovex.kmairport.operations.pojo.PollingCheckPoint;
import com.quanovex.kmairport.operations.pojo.PollingTask;
import com.quanovex.kmairport.operations.pojo.PollingTrackDetail;
import com.quanovex.kmairport.operations.presenter.contract.AreaGisPresenterContract;
import com.quanovex.kmairport.operations.presenter.contract.CommonPresenterContract;
import com.quanovex.kmairport.operations.presenter.contract.ContactsPresenterContract;
import com.quanovex.kmairport.operations.presenter.contract.FilePresenterContract;
import com.quanovex.kmairport.operations.presenter.contract.PollingPresenterContract;

import java.util.List;

/**
 * BasePresenterViewActivity
 * <p>Activity的基类</p>
 */
public abstract class BasePresenterViewActivity extends ButterknifeAppCompatActivity
        implements IView, FilePresenterContract.View, CommonPresenterContract.View,
        ContactsPresenterContract.View, PollingPresenterContract.View, AreaGisPresenterContract.View {

//----------------------------------IView------------------------------------------------
    /**
     * 显示正在执行框
     *
     * @param msg
     */
    @Override
    public void showDoingDialog(String msg) {
        // Posted to the main looper so presenters can call this from background threads. The
        // dialog shows only once the main thread reaches the task.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SimpleProgressDialog.startDialog(BasePresenterViewActivity.this, msg);
            }
        });
    }

    /**
     * 关闭正在执行框
     */
    @Override
    public void closeDoingDialog() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Runs in post order, so this stop call never runs ahead of a start that was
                // posted earlier on the same looper.
                SimpleProgressDialog.stopProgressDialog();
            }
        });
    }

    /**
     * 显示错误信息
     *
     * @param msg 错误提示消息
     */
    @Override
    public void showErrorDialog(String msg) {
        // Runs on the caller's own thread, without the main looper post that the two dialog
        // methods use.
        ToastUtils.showShort(this, msg);
    }

    /**
     * 显示刷新Loading框
     *
     * @param msg
     */
    @Override
    public void showRefreshLoadingDialog(String msg) {

    }

    /**
     * 关闭刷新Loading框
     */
    @Override
    public void closeRefreshLoadingDialog() {

    }

    /**
     * 显示加载更多Loading框
     *
     * @param msg
     */
    @Override
    public void showLoadingMoreDialog(String msg) {

    }

    /**
     * 关闭加载更多Loading框
     */
    @Override
    public void closeLoadingMoreDialog() {

    }

    /**
     * Empty default, like the other contract callbacks in this class. A subclass that does not
     * override it ignores the result a presenter sends here.
     */
    @Override
    public void addClearCheckSuccess() {

    }

    @Override
    public void loadCleaner(Cleaners cleaners) {

    }

    @Override
    public void getNewerPollingTaskListSuccess(List<PollingTask> pollingTasks) {

    }

    @Override
    public void loadLocalCheckPoint(List<PollingCheckPoint> pollingCheckPoints) {

    }

    @Override
    public void saveCheckPointSuccess() {

    }

    /**
     * Empty like the others. A screen that requests area POI data must override it, or the AreaPoi
     * it receives is discarded.
     */
    @Override
    public void loadAreaPoiInfo(AreaPoi areaPoi) {

    }
//-------------------------IFileView----------------------------------------------------
    /**
     * 文件下载相关回调
     */
    @Override
    public void fileBeginDownload() {

    }

    /**
     * Empty default. A subclass that shows progress overrides it to receive the bytes downloaded
     * so far and the total, for example 300 of 1200 for a quarter done.
     */
    @Override
    public void fileDownloading(long downloadBytes, long totalBytes) {

    }

    @Override
    public void fileEndDownload(DownLoadResult downLoadResult) {

    }

    @Override
    public void fileDownloadCancelled(DownLoadResult downLoadResult) {

    }

    /**
     * 加载本地联系人数据回调
     * @param personGroups
     */
    @Override
    public void loadContactsList(List<TContacts> personGroups) {

    }

    @Override
    public void hasNewAppVersion(AppVersion appVersion) {

    }

    /**
     * Empty default for the TPollingTrack rows loaded locally. A map screen overrides it to draw
     * them.
     */
    @Override
    public void loadLocalTrackPoint(List<TPollingTrack> trackPoints) {

    }

    @Override
    public void loadPollingTrackInfo(PollingTrackDetail trackDetail) {

    }
}
