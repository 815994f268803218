/*
 * Downloads a URL to a file on a background thread behind a modal progress dialog, then reports
 * the path to a DownloadListener. Package-visible fields are state shared with
 * ApkDownloadRunnable, ApkDownloadHandler and CancelApkDownloadListener; call setListener before
 * startDownload so completion reaches it.
 */
package com.obradex.htwatch.ui2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.obradex.htwatch.R;

public class ApkDownloader {

	String url;
	String filePath = null;
	boolean cancelled = false;
	/**
	 * Created at construction, so it binds to that thread's Looper; construct on the UI thread
	 * because the handler touches widgets.
	 */
	Handler handler = new ApkDownloadHandler(this);
	Context context;
	private Dialog progressDialog;
	DownloadListener listener;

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
	private Runnable downloadRunnable = new ApkDownloadRunnable(this);

	public ApkDownloader(Context context, String filePath, String url) {
		this.context = context;
		this.filePath = filePath;
		this.url = url;
	}

	/**
	 * 显示进度对话框
	 */
	private void showProgressDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getResources().getString(R.string.download)
				+ "...");

		final LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.update_progress, null);
		// Must be set before the worker starts, since progress messages dereference it;
		// startDownload therefore shows the dialog before starting the thread.
		progressBar = (ProgressBar) v.findViewById(R.id.progress);

		builder.setView(v);
		// Back press cannot close it, so the negative button is the only way to stop the download.
		builder.setCancelable(false);
		builder.setNegativeButton(context.getResources().getString(
				R.string.cancel), new CancelApkDownloadListener(this));
		progressDialog = builder.create();
		progressDialog.show();
	}

	/**
	 * 取消进度条
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	/**
	 * 开始下载
	 */
	public void startDownload() {
		showProgressDialog();
		downloadThread = new Thread(downloadRunnable);
		downloadThread.start();
	}
}
