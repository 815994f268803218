/*
 * Scan button handler that calls startScanning directly, without checking for a bound device.
 */
package com.obradex.htwatch.ui.setting;

import android.view.View;

import com.obradex.htwatch.ble.BleHelper;

class ScanStartListener implements View.OnClickListener {
    final ScanActivity activity;

    ScanStartListener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        BleHelper.getInstance().startScanning();
    }
}
