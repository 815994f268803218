/*
 * Cancel button handler that drops any match, stops the scan and shows the idle state, so a later
 * scan-stop event reports not found.
 */
package com.obradex.htwatch.ui.setting;

import android.view.View;

import com.obradex.htwatch.ble.BleHelper;

class ScanCancelListener implements View.OnClickListener {
    final ScanActivity activity;

    ScanCancelListener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.foundDevice = null;
        BleHelper.getInstance().stopScanning();
        activity.setScanning(false);
    }
}
