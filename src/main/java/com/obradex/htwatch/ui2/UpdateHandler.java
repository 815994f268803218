/*
 * Dispatches the worker's codes on the Looper of the thread that created UpdateManager: 1 copies
 * progress into the bar, 2 launches installation, 3 reports failure.
 */
package com.obradex.htwatch.ui2;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
    private final UpdateManager updateManager;

    UpdateHandler(UpdateManager updateManager) {
        this.updateManager = updateManager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            this.updateManager.progressBar.setProgress(this.updateManager.progress);
            break;
        case 2:
            this.updateManager.installApk();
            break;
        case 3:
            this.updateManager.downloadFailed();
            break;
        }
    }
}
