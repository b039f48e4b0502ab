/*
 * Queues a download with the system DownloadManager, which shows a titled notification. The
 * returned id identifies the task for later queries or removal through DownloadManager.
 */
package com.quanovex.devframework.common.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

/**
 * 系统 DownloadManager 后台下载
 */
public final class DownLoadUtils {

    private DownLoadUtils() {
    }

    /**
     * @return 下载任务 id
     */
    public static long downLoad(Context context, String url, String title) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        // The notification stays visible while downloading and remains after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        return manager.enqueue(request);
    }
}
