/*
 * Runs 2000 ms after RaysTimeoutHandler shows the failure message and dismisses the activity's
 * loading dialog.
 */
package com.obradex.htwatch.ui;

class RaysFailureDismissTask implements Runnable {
    final RaysTimeoutHandler handler;

    RaysFailureDismissTask(RaysTimeoutHandler aRaysTimeoutHandler) {
        this.handler = aRaysTimeoutHandler;
    }

    @Override
    public void run() {
        this.handler.activity.loadingDialog.dismiss();
    }
}
