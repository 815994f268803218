/*
 * Drives an in-app update: checkUpdate shows a prompt, accepting it opens a progress dialog and
 * starts UpdateDownloadRunnable on a new thread, and UpdateHandler then installs the saved file or
 * dismisses the dialog with a network error toast. Package-visible fields are the state shared
 * with those helpers: the worker reads downloadUrl, savePath, apkPath and cancelled and writes
 * progress, the cancel listener sets cancelled, and the handler reads progressBar.
 */
package com.obradex.htwatch.ui2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.obradex.htwatch.R;

import java.io.File;

/**
 * 更新管理器
 * 
 */
public class UpdateManager {

    /**
     * The constructor always overwrites this initial value, so the URL passed in is the one
     * downloaded.
     */
    String downloadUrl = "http://softfile.3g.qq.com:8080/msoft/179/24659/43549/qq_hd_mini_1.4.apk";
    String savePath = null;
    String apkPath = null;
    boolean cancelled = false;
    /**
     * Created at construction, so it runs on that thread's Looper; its callbacks touch views, so
     * build UpdateManager on the UI thread.
     */
    Handler handler = new UpdateHandler(this);
    private Context context;
    private Dialog updateDialog;
    private Dialog progressDialog;
    /**
     * 进度条
     */
    ProgressBar progressBar;
    /**
     * 当前进度
     */
    int progress;

    private Thread downloadThread;

    /**
     * 下载线程
     */
    private Runnable downloadRunnable = new UpdateDownloadRunnable(this);

    public UpdateManager(Context context, String savePath, String downloadUrl) {
        this.context = context;
        this.savePath = savePath;
        this.downloadUrl = downloadUrl;
        // Plain concatenation, so savePath must end with a separator: dir/ gives
        // dir/UpdateHWatch.apk.
        this.apkPath = savePath + "UpdateHWatch.apk";
    }

    /**
     * 显示更新提示对话框
     */
    private void showUpdateDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(context.getResources().getString(R.string.app_update));
        builder.setMessage(context.getResources().getString(R.string.update_msg));

        builder.setPositiveButton(
                context.getResources().getString(R.string.download),
                new ConfirmUpdateListener(this));

        builder.setNegativeButton(context.getResources()
                        .getString(R.string.download_cancel),
                new CancelUpdateListener(this));
        // The prompt is built once and reused; later calls still fill a new builder but show the
        // first dialog.
        if (updateDialog == null) {
            updateDialog = builder.create();
        }
        updateDialog.show();
    }

    /**
     * 显示进度对话框
     */
    final void showProgressDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(context.getResources().getString(R.string.app_update));

        final LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.update_progress, null);
        // Looked up before startDownload runs, because progress messages from the worker
        // dereference this bar.
        progressBar = (ProgressBar) v.findViewById(R.id.progress);

        builder.setView(v);
        builder.setNegativeButton(
                context.getResources().getString(R.string.cancel),
                new CancelDownloadListener(this));
        progressDialog = builder.create();
        progressDialog.show();
        startDownload();
    }

    /**
     * 开始下载
     */
    private void startDownload() {
        downloadThread = new Thread(downloadRunnable);
        downloadThread.start();
    }

    /**
     * 安装APK文件
     */
    final void installApk() {
        File apkFile = new File(this.apkPath);
        // If the file is missing, nothing happens.
        if (!apkFile.exists()) {
            return;
        }

        // 通过Intent安装APK文件
        Intent i = new Intent(Intent.ACTION_VIEW);
        // A file URI with the package archive MIME type asks the system to open the saved APK in
        // its installer.
        i.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
        this.context.startActivity(i);
    }

    /**
     * 下载失败
     */
    final void downloadFailed() {
        // Relies on showProgressDialog having run, since code 3 is only posted by the worker that
        // method starts.
        progressDialog.dismiss();
        ToastUtils.showNetError(context);
    }

    /**
     * 检测更新
     *
     */
    public void checkUpdate() {
        // Entry point of the flow; it always shows the prompt and checks nothing itself.
        showUpdateDialog();
    }
}
