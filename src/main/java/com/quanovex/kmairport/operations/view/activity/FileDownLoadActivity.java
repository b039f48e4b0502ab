/*
 * Shows one attachment and lets the user download it and then open it with another app. onInitView
 * reads the attachment from the intent, asks the presenter for an earlier download record by file
 * URL, and changeBtnShow picks the open or download button by whether that file exists on disk.
 * The download callbacks drive the progress bar and button state, and both the back key and the
 * toolbar home button go through exit, which asks before cancelling a running download.
 */
package com.quanovex.kmairport.operations.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quanovex.devframework.ui.utils.ToastUtils;
import com.quanovex.kmairport.operations.R;
import com.quanovex.kmairport.operations.db.table.TDownload;
import com.quanovex.kmairport.operations.pojo.Attachment;
import com.quanovex.kmairport.operations.pojo.DownLoadResult;
import com.quanovex.kmairport.operations.presenter.FilePresenter;
import com.quanovex.kmairport.operations.presenter.contract.FilePresenterContract;

import java.io.File;

public class FileDownLoadActivity extends BaseToolbarActivity {

    Attachment attachment;

    FilePresenterContract.Presenter presenter;

    /**
     * Local copy of the attachment; null until a download record or a finished download supplies
     * it.
     */
    File file;

    @BindView(R.id.name)
    TextView nameTxt;

    @BindView(R.id.size)
    TextView sizeTxt;

    @BindView(R.id.downLoad)
    Button downLoadBtn;

    @BindView(R.id.open)
    Button openBtn;

    @BindView(R.id.progress)
    ProgressBar progressBar;

    public static void start(Context context, Attachment attachment) {
        Intent intent = new Intent(context, FileDownLoadActivity.class);
        intent.putExtra("file", attachment);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.activity_file_down_load;
    }

    @Override
    public void onInitView() {
        super.onInitView();
        attachment = (Attachment) getIntent().getSerializableExtra("file");
        // Without an attachment in the "file" extra the screen shows a toast and closes before any
        // view is filled.
        if (attachment == null) {
            ToastUtils.showShort(this, "文件不存在");
            finish();
            return;
        }
        nameTxt.setText(attachment.getFileName());
        sizeTxt.setVisibility(View.GONE);
        setToolbarTitle("文件详情");
        presenter = new FilePresenter(this, this);
        // A record only gives a path; changeBtnShow still checks that the file exists, so a
        // deleted file shows the download button again.
        TDownload download = presenter.getDownLoadFile(attachment.getFileUrl());
        if (download != null) {
            file = new File(download.getPath());
        }
        changeBtnShow();
    }

    @Override
    public void fileBeginDownload() {
        openBtn.setVisibility(View.GONE);
        // The button is disabled and relabelled while the transfer runs, so a second download
        // cannot be started from it.
        downLoadBtn.setEnabled(false);
        downLoadBtn.setText("下载中...");
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void fileDownloading(long readedLength, long totalSize) {
        // Percentage of bytes read: 512 of 2048 gives 0.25 * 100 = 25; with totalSize 0 the
        // division gives infinity or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
        progressBar.setProgress((int) (readedLength * 1d / totalSize * 100));
    }

    @Override
    public void fileEndDownload(DownLoadResult result) {
        if (result.isSuccess()) {
            this.file = result.getFile();
            ToastUtils.showShort(this, "下载成功");
        } else {
            ToastUtils.showShort(this, result.getError());
        }
        // Runs on success and failure alike, resetting the buttons from whether the file now
        // exists.
        changeBtnShow();
    }

    @Override
    public void fileDownloadCancelled(DownLoadResult result) {
        ToastUtils.showShort(this, result.getError());
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            exit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the activity is not finished before exit
        // decides.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        if (!presenter.isFileDownLoading()) {
            finish();
            return;
        }
        new AlertDialog.Builder(this).setTitle("提示")
                .setMessage("文件正在下载中\n确定要取消并且退出吗？")
                .setNegativeButton("否", null)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only asks for cancellation; closing the screen is left to
                        // fileDownloadCancelled.
                        presenter.cancelDownloadFile();
                    }
                }).create().show();
    }

    public void changeBtnShow() {
        // The file counts as openable only when it is set and still on disk; otherwise the
        // download button is reset to its idle, enabled state.
        if (file != null && file.exists()) {
            openBtn.setVisibility(View.VISIBLE);
            downLoadBtn.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        } else {
            openBtn.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            downLoadBtn.setVisibility(View.VISIBLE);
            downLoadBtn.setText("下载");
            downLoadBtn.setEnabled(true);
        }
    }

    @OnClick(R.id.downLoad)
    public void downloadClick(View view) {
        presenter.downLoadFile(attachment);
    }

    @OnClick(R.id.open)
    public void openClick(View view) {
        Intent intent = new Intent();
        intent.setDataAndType(Uri.fromFile(file), "application/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);

        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(this, "无法打开第三方应用");
        }
    }
}
