/*
 * Shows a rays value from the device, stops the spinner, redraws the period for the current mode
 * and shows a success message dismissed 2000 ms later.
 */
package com.obradex.htwatch.ui;

import android.os.Handler;

import com.obradex.htwatch.R;
import com.obradex.htwatch.ble.listener.BleListener;

class RaysSuccessCallback extends BleListener {
    final RaysActivity activity;

    RaysSuccessCallback(RaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRaysSyncValue(String data) {
        // Set first so a later timeout message does not report failure.
        this.activity.refreshing = true;
        this.activity.numText.setText(data);
        this.activity.swipeRefresh.setRefreshing(false);
        this.activity.showPeriod(this.activity.mode);
        this.activity.loadingDialog.showMessage(this.activity.getString(R.string.rays_success));
        new Handler().postDelayed(new RaysSuccessDismissTask(this), 2000);
    }
}
