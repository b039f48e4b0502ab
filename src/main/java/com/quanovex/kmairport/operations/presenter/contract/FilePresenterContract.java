/*
 * Declares calls to fetch file info, start and cancel one download, and query download state. The
 * View callbacks report a download from its start, through progress, to its end or cancellation.
 */
package com.quanovex.kmairport.operations.presenter.contract;

import com.quanovex.kmairport.operations.db.table.TDownload;
import com.quanovex.kmairport.operations.pojo.Attachment;
import com.quanovex.kmairport.operations.pojo.DownLoadResult;
import com.quanovex.kmairport.operations.presenter.view.IView;

/**
 * FilePresenterContract
 * <p>
 * 文件下载相关
 */

public interface FilePresenterContract {

    public interface Presenter {
        /**
         * 获取文件信息
         */
        void loadFileInfo(long fileId);

        /**
         * 下载文件
         */
        void downLoadFile(Attachment attachment);

        /**
         * Takes no argument, so the download to cancel has to be state that the implementation
         * kept from an earlier downLoadFile call.
         */
        void cancelDownloadFile();

        /**
         * Unlike the void methods here, this method and getDownLoadFile answer at once through
         * their return values, not through a View callback.
         */
        boolean isFileDownLoading();

        TDownload getDownLoadFile(String filePath);
    }

    /**
     * fileDownloading passes both the bytes so far and the total, so a view can work out a
     * fraction: 512 of 2048 bytes is 25 percent.
     */
    public interface View extends IView {

        /**
         * 开始下载
         */
        void fileBeginDownload();

        /**
         * 下载进度
         *
         * @param downloadBytes
         * @param totalBytes
         */
        void fileDownloading(long downloadBytes, long totalBytes);

        /**
         * 下载完毕
         *
         * @param downLoadResult
         */
        void fileEndDownload(DownLoadResult downLoadResult);

        /**
         * 下载中断
         * @param downLoadResult
         */
        void fileDownloadCancelled(DownLoadResult downLoadResult);
    }


}
