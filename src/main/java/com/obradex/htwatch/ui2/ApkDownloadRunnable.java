package com.obradex.htwatch.ui2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class ApkDownloadRunnable implements Runnable {
	private final ApkDownloader apkDownloader;

	ApkDownloadRunnable(ApkDownloader apkDownloader) {
		this.apkDownloader = apkDownloader;
	}

	@Override
	public void run() {
		try {
			URL url = new URL(this.apkDownloader.url);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			int length = conn.getContentLength();
			InputStream is = conn.getInputStream();

			File tempFile = new File(this.apkDownloader.filePath);
			if (!tempFile.getParentFile().exists()) {
				tempFile.getParentFile().mkdirs();
			}
			FileOutputStream fos = new FileOutputStream(tempFile);
			int count = 0;
			byte[] buf = new byte[1024];
			do {
				int numRead = is.read(buf);
				if (numRead > 0) count += numRead;
				this.apkDownloader.progress = ((int) (((float) count / length) * 100));
				// 更新进度条
				this.apkDownloader.handler.sendEmptyMessage(1);
				if (numRead <= 0) {
					// 下载完毕，发送异步消息通知监听器
					this.apkDownloader.handler.sendEmptyMessage(2);
					break;
				}
				fos.write(buf, 0, numRead);
			} while (!this.apkDownloader.cancelled);// 点击取消就停止下载.

			fos.close();
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
}
