/*
 * Runs 2000 ms after RaysSuccessCallback shows the success message and dismisses the activity's
 * loading dialog.
 */
package com.obradex.htwatch.ui;

class RaysSuccessDismissTask implements Runnable {
    final RaysSuccessCallback callback;

    RaysSuccessDismissTask(RaysSuccessCallback aRaysSuccessCallback) {
        this.callback = aRaysSuccessCallback;
    }

    @Override
    public void run() {
        this.callback.activity.loadingDialog.dismiss();
    }
}
