/*
 * Worker body for UpdateManager: streams downloadUrl into apkPath in 1 KB chunks, keeps the shared
 * progress percentage current, and posts 1 for progress, 2 at end of stream and 3 on any URL or
 * I/O error.
 */
package com.obradex.htwatch.ui2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class UpdateDownloadRunnable implements Runnable {
  private final UpdateManager updateManager;

  UpdateDownloadRunnable(UpdateManager updateManager) {
    this.updateManager = updateManager;
  }

  @Override
  public void run() {
    HttpURLConnection conn = null;
    InputStream is = null;
    FileOutputStream fos = null;
    try {
      URL url = new URL(this.updateManager.downloadUrl);
      conn = (HttpURLConnection) url.openConnection();
      conn.connect();
      int length = conn.getContentLength();
      is = conn.getInputStream();

      File file = new File(this.updateManager.savePath);
      // Only the last folder level is created, so its parents must exist; apkPath lands inside it
      // only if savePath ends with a separator.
      if (!file.exists()) {
        file.mkdir();
      }
      fos = new FileOutputStream(new File(this.updateManager.apkPath));
      int count = 0;
      byte[] buf = new byte[1024];
      do {
        int numRead = is.read(buf);
        if (numRead > 0) count += numRead;
        // With length -1 (unknown) progress stays unchanged; with 3000 of 12000 bytes it becomes
        // 25.
        if (length > 0) this.updateManager.progress = ((int) (((float) count / length) * 100));
        // 更新进度条
        this.updateManager.handler.sendEmptyMessage(1);
        // A non-positive read ends the stream; code 2 follows the final code 1, so the bar shows
        // its last value before installing begins.
        if (numRead <= 0) {
          // 下载完毕，发送异步消息触发安装进程
          this.updateManager.handler.sendEmptyMessage(2);
          break;
        }
        fos.write(buf, 0, numRead);
      } while (!this.updateManager.cancelled);// 点击取消就停止下载.
    } catch (MalformedURLException e) {
      e.printStackTrace();
      this.updateManager.handler.sendEmptyMessage(3);
    } catch (IOException e) {
      e.printStackTrace();
      this.updateManager.handler.sendEmptyMessage(3);
    } finally {
      try {
        if (fos != null) fos.close();
        if (is != null) is.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
      if (conn != null) conn.disconnect();
    }

  }
}
