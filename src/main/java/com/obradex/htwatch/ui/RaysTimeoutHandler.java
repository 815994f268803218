/*
 * On the timeout message, if no rays value has arrived, stops the spinner and shows a failure
 * message dismissed 2000 ms later.
 */
package com.obradex.htwatch.ui;

import android.os.Handler;
import android.os.Message;

import com.obradex.htwatch.R;

class RaysTimeoutHandler extends Handler {
    final RaysActivity activity;

    RaysTimeoutHandler(RaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only message 1, the code RaysTimeoutRunnable sends, is acted on; other codes are
        // ignored.
        if (msg.what == 1 && !this.activity.refreshing) {
            this.activity.swipeRefresh.setRefreshing(false);
            this.activity.loadingDialog.showMessage(this.activity.getString(R.string.rays_failed));
            new Handler().postDelayed(new RaysFailureDismissTask(this), 2000);
        }
    }
}
