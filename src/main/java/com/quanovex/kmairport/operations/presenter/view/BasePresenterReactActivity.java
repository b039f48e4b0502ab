/*
 * Base for React Native screens. It acts as the view for IView and for the file, common, contacts,
 * polling and area GIS contracts, and it wraps EasyPermissions. requestEasyPermissions stores a
 * message and a permission array in two fields. The system's answer comes back through
 * onRequestPermissionsResult, which EasyPermissions routes to onPermissionsGranted or
 * onPermissionsDenied. Those callbacks read the stored fields to choose the all-granted or partial
 * hook, or to build the settings dialog. The contract callbacks are empty defaults for subclasses
 * to override.
 */
package com.quanovex.kmairport.operations.presenter.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.facebook.react.ReactActivity;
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

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * BasePresenterReactActivity
 * <p>Activity的view基类</p>
 */
public abstract class BasePresenterReactActivity extends ReactActivity
        implements EasyPermissions.PermissionCallbacks, IView, FilePresenterContract.View, CommonPresenterContract.View,
        ContactsPresenterContract.View, PollingPresenterContract.View, AreaGisPresenterContract.View {

    /**
     * Message from the latest requestEasyPermissions call, reused as the text of the denial
     * dialog.
     */
    private String reqPermMsg = "";
    /**
     * Permissions from the latest request. A new request overwrites this, so the granted-count
     * check always compares against the most recent array.
     */
    private String[] reqPerms = {};

    /**
     * Sets both fields before anything else because the callbacks read them. If all permissions
     * are already held, onRequestPermissionsAllSuccess runs inside this call with no prompt.
     * Otherwise the answer arrives later through onRequestPermissionsResult.
     */
    protected void requestEasyPermissions(String reqPermMsg, int requestCode, String[] permission) {
        this.reqPermMsg = reqPermMsg;
        this.reqPerms = permission;
        if (EasyPermissions.hasPermissions(this, permission)) {
            //已经拥有权限
            onRequestPermissionsAllSuccess(requestCode, Arrays.asList(permission));
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, reqPermMsg, requestCode, permission);
        }
    }

    //-------------------------权限处理-----------------------------------------------

    /**
     * 请求权限返回状态回调函数
     *
     * @param requestCode  请求码
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The superclass runs first so that ReactActivity keeps its own handling. EasyPermissions
        // then gets the same arrays, with this activity as the callback target.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * EasyPermission框架成功获取权限回调函数
     *
     * @param requestCode
     * @param perms
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Decides by count alone. With three requested and three granted, it calls
        // onRequestPermissionsAllSuccess. With two of three granted, it calls
        // onRequestPermissionsSuccess, and the denied one also reaches onPermissionsDenied, so
        // both paths can run for one request.
        if (reqPerms.length == perms.size())
            onRequestPermissionsAllSuccess(requestCode, perms);
        else
            onRequestPermissionsSuccess(requestCode, perms);
    }

    /**
     * 部分权限申请成功
     *
     * @param requestCode 请求码
     * @param perms         申请成功的权限
     */
    protected void onRequestPermissionsSuccess(int requestCode, List<String> perms) {
    }


    /**
     * 所有权限申请成功
     *
     * @param requestCode 请求码
     * @param perms       申请成功的权限
     */
    protected void onRequestPermissionsAllSuccess(int requestCode, List<String> perms) {

    }

    /**
     * EasyPermission框架拒绝权限回调函数
     *
     * @param requestCode 请求码
     * @param perms       拒绝的权限
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // The subclass hook runs before the dialog, and the dialog appears on every denial. The
        // cancel button has no listener and only closes the dialog.
        onRequestPermissionsFails(requestCode, perms);
            new AlertDialog.Builder(this)
                    .setTitle("权限申请").setMessage(reqPermMsg).setNegativeButton("取消", null)
                    .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    .setData(Uri.fromParts("package", getPackageName(), null));
                            // Reuses the permission request code, so onActivityResult can tell
                            // which request sent the user to the settings page for this package.
                            startActivityForResult(intent, requestCode);
                        }
                    }).create().show();
    }

    /**
     * 权限申请失败
     *
     * @param perms 申请失败的权限
     */
    protected void onRequestPermissionsFails(int requestCode, List<String> perms) {
    }


//----------------------------------IView------------------------------------------------
    /**
     * 显示正在执行框
     *
     * @param msg
     */
    @Override
    public void showDoingDialog(String msg) {
        // Posted to the main looper so presenters can call this from any thread. The dialog
        // appears only when the main thread runs the task.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SimpleProgressDialog.startDialog(BasePresenterReactActivity.this, msg);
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
                // Shares the main looper queue with showDoingDialog, so a close posted after a
                // show never runs ahead of it.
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
        // Not posted the way the dialog methods are, so the toast is created on the calling
        // thread.
        ToastUtils.showShort(this, msg);
    }

    /**
     * 显示刷新Loading框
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
     * This and the other empty callbacks are no-op defaults, so a subclass overrides only the ones
     * its presenters use. A result sent to a callback left empty is dropped.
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


    // ----------------------------------------ICommonView-------------------------------------
    @Override
    public void hasNewAppVersion(AppVersion appVersion) {

    }

    @Override
    public void loadLocalTrackPoint(List<TPollingTrack> trackPoints) {

    }

    /**
     * Empty default. A screen that shows a polling track must override it, or the
     * PollingTrackDetail it receives goes unused.
     */
    @Override
    public void loadPollingTrackInfo(PollingTrackDetail trackDetail) {

    }

}
