/*
 * Downloads an attachment's file into app storage in the background and reports progress and
 * outcome to the view. downLoadFile validates the attachment and starts one AsyncTask with this
 * presenter as handler. doInBackground streams the response to disk and records the URL-to-path
 * pair through DownloadDao, which getDownLoadFile reads back. downTask is set when a download
 * starts and cleared only in onPostExecute or onCancelled, so one download runs at a time.
 */
package com.quanovex.kmairport.operations.presenter;

import android.content.Context;

import com.quanovex.devframework.common.encrypt.MD5;
import com.quanovex.devframework.common.utils.AsyncTask;
import com.quanovex.devframework.common.utils.StorageUtils;
import com.quanovex.devframework.common.utils.io.FileUtils;
import com.quanovex.devframework.common.utils.lang3.StringUtils;
import com.quanovex.devframework.httpclient.HttpClient;
import com.quanovex.devframework.httpclient.HttpResult;
import com.quanovex.kmairport.operations.db.dao.DownloadDao;
import com.quanovex.kmairport.operations.db.table.TDownload;
import com.quanovex.kmairport.operations.http.ApiResult;
import com.quanovex.kmairport.operations.pojo.Attachment;
import com.quanovex.kmairport.operations.pojo.DownLoadResult;
import com.quanovex.kmairport.operations.presenter.contract.FilePresenterContract;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.ResponseBody;

public class FilePresenter extends BaseHttpPresenter implements FilePresenterContract.Presenter, AsyncTask.AsyncTaskHandler<Object, Attachment, Long, DownLoadResult> {
    private FilePresenterContract.View view;
    /**
     * Non-null while a download is in flight; it blocks a second start and backs
     * isFileDownLoading.
     */
    AsyncTask<Object, Attachment, Long, DownLoadResult> downTask;

    public FilePresenter(Context context, FilePresenterContract.View view) {
        super(context, view);

        this.view = view;
        this.context = context;
    }


    @Override
    public void loadFileInfo(final long id) {
    }

    @Override
    void httpSuccess(HttpTag<?> tag, HttpResult<ApiResult<?>> result) {
    }

    @Override
    public void cancelDownloadFile() {
        if (downTask != null){
            // Passing false only raises the cancel flag; doInBackground checks it per chunk,
            // stops, and deletes the partial file.
            downTask.cancel(false);
        }
    }

    @Override
    public boolean isFileDownLoading() {
        return downTask != null;
    }

    @Override
    public TDownload getDownLoadFile(String fileUrl) {
        // A record whose file has been removed from disk counts as absent, so callers get null
        // both when there is no record and when the file is missing.
        TDownload download = DownloadDao.getDownload(fileUrl);
        if (download != null && !new File(download.getPath()).exists()){
            return null;
        }
        return download;
    }

    @Override
    public void downLoadFile(Attachment attachment) {
        if (attachment == null || StringUtils.isBlank(attachment.getFileUrl())) {
            view.showErrorDialog("文件不存在");
            return;
        }
        // Lower-casing makes the scheme check case-insensitive; the request itself still uses the
        // attachment's own URL.
        String url = StringUtils.trim(attachment.getFileUrl().toLowerCase());
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            view.showErrorDialog("下载地址无效");
            return;
        }
        if (downTask != null) {
            view.showErrorDialog("正在下载中...");
            return;
        }
        downTask = new AsyncTask<>(null, this);
        view.fileBeginDownload();
        downTask.run(attachment);
    }

    @Override
    public DownLoadResult doInBackground(Object o, AsyncTask<Object, Attachment, Long, DownLoadResult> task, Attachment... params) {
        DownLoadResult.Builder builder = new DownLoadResult.Builder();
        Attachment attachment = params[0];
        builder.setAttachment(attachment);

        String url = attachment.getFileUrl();
        // The file name is the MD5 hex of the URL plus the file type, so one URL always maps to
        // one file. For example, a URL hashing to h with type pdf is saved as h.pdf.
        String fileName = MD5.md5Hex(url);

        // The response body is kept open for streaming, so each early return below closes it
        // itself.
        HttpResult result = HttpClient.getInstance().new Request().setReturnResponse(true).setUrl(url).get().request();
        if (!result.isSuccessful()) {
            return builder.setSuccess(false).setError(result.getError()).build();
        }

        String fileSuffix = attachment.getFileType();
        File saveFile = new File(StorageUtils.wrapperDate(new File(StorageUtils.getAppStorageDir(context), "file")), String.format("%s.%s", fileName, fileSuffix));
        // An existing file is reused without reading the body, and the record is saved again so
        // getDownLoadFile finds it.
        if (saveFile.exists()) {
            /**
             * 文件已存在，直接返回结果
             */
            DownloadDao.saveDownLoad(url, saveFile.getAbsolutePath());
            result.getResponseBody().close();
            return builder.setSuccess(true).setFile(saveFile).build();
        }

        if (!saveFile.getParentFile().exists()) {
            try {
                FileUtils.forceMkdir(saveFile.getParentFile());
            } catch (IOException e) {
                e.printStackTrace();
                result.getResponseBody().close();
                return builder.setSuccess(false).setError("无法创建文件夹").build();
            }
        }
        try {
            // createNewFile returns false if the file exists by now; that case is reported as a
            // save failure.
            if (!saveFile.createNewFile()) {
                result.getResponseBody().close();
                return builder.setSuccess(false).setError("保存文件失败").build();
            }
        } catch (IOException e) {
            e.printStackTrace();
            result.getResponseBody().close();
            return builder.setSuccess(false).setError("保存文件失败").build();
        }
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        ResponseBody body = null;
        try {
            body = result.getResponseBody();
            in = new BufferedInputStream(body.byteStream());
            out = new BufferedOutputStream(new FileOutputStream(saveFile));
            // OkHttp returns -1 when the length is unknown; that value is still sent as the total.
            long max = body.contentLength();

            long process = 0L;
            byte[] bs = new byte[1024 * 10];
            int n = 0;
            // Reads up to 10 KB per pass. If each read fills the buffer, a 25 KB body takes three
            // passes and publishes 10240, 20480 and 25600 bytes against the same total.
            while ((n = in.read(bs)) > 0) {
                if (task.isCancelled()) {
                    break;
                }
                out.write(bs, 0, n);
                out.flush();
                process += n;

                task.notifyPublishProgress(process, max);
            }
            // Checked again after the loop because the break leaves a partial file that must not
            // be recorded.
            if (task.isCancelled()) {
                return builder.setSuccess(false).setError("下载被取消").build();
            } else {
                DownloadDao.saveDownLoad(url, saveFile.getAbsolutePath());
                return builder.setSuccess(true).setFile(saveFile).build();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // This error result is returned at the end, after finally has closed the streams and,
            // once the output was opened, deleted the file.
            builder.setSuccess(false).setError("下载失败");
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                    // The stream is closed before the partial file is deleted. Deletion runs
                    // when the task was cancelled or the download failed midway, so no partial
                    // file is later taken for a finished download.
                    if (task.isCancelled() || !builder.build().isSuccess()) {
                        FileUtils.forceDelete(saveFile);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        return builder.build();
    }

    @Override
    public void onProgressUpdate(Object o, Long... values) {
        // Reads the pair in the order doInBackground publishes it: bytes written, then total.
        long process = values[0];
        long max = values[1];

        view.fileDownloading(process, max);
    }

    @Override
    public void onPostExecute(Object o, DownLoadResult result) {
        // Cleared before the view is called, so the view may start another download from its end
        // callback.
        downTask = null;
        view.fileEndDownload(result);
    }

    @Override
    public void onCancelled(Object o, DownLoadResult result) {
        downTask = null;
        view.fileDownloadCancelled(result);
    }
}
