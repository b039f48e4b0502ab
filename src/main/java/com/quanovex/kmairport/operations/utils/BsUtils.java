/*
 * Holds two app-level helpers. startService starts the track point, check point and clear-check
 * upload services in that order. newAppVersion shows an upgrade dialog built from an AppVersion:
 * the version name goes in the title, the description is the message, and the download URL is
 * captured for the confirm button. Confirming hands the URL and the app name to DownLoadUtils and
 * shows a toast; cancelling only dismisses the dialog.
 */
package com.quanovex.kmairport.operations.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.quanovex.devframework.common.utils.DownLoadUtils;
import com.quanovex.devframework.ui.utils.ToastUtils;
import com.quanovex.kmairport.operations.R;
import com.quanovex.kmairport.operations.pojo.AppVersion;
import com.quanovex.kmairport.operations.service.PollingCheckPointUploadService;
import com.quanovex.kmairport.operations.service.PollingClearCheckUploadService;
import com.quanovex.kmairport.operations.service.PollingTrackPointUploadService;

public class BsUtils {
    /**
     * 启动后台服务
     */
    public static void startService(Context context) {
        PollingTrackPointUploadService.start(context);
        PollingCheckPointUploadService.start(context);
        PollingClearCheckUploadService.start(context);
    }

    /**
     * newVersion must not be null, since its fields are read before the dialog is built, and the
     * context must be one that can show an AlertDialog window, such as an activity.
     */
    public static void newAppVersion(final Context context, final AppVersion newVersion) {
        String title = newVersion.getVersionName();
        String message = newVersion.getDes();
        final String url = newVersion.getDownLoadUrl();
        new AlertDialog.Builder(context)
                .setTitle("升级提示：最新版本 " + title)
                .setMessage(message)
                .setPositiveButton("确认升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The download is only started here; the toast appears at once, not when
                        // it finishes.
                        DownLoadUtils.downLoad(context, url, context.getString(R.string.app_name));
                        ToastUtils.showShort(context, "程序在后台下载");
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).create().show();
    }
}
