/*
 * Scan button handler with two roles. Once a device is bound, the button opens MainActivity and
 * clears the task. Otherwise it restarts scanning, stopping any running scan before starting a new
 * one.
 */
package com.obradex.htwatch.ui.setting;

import android.view.View;

import com.obradex.htwatch.MyApplication;
import com.obradex.htwatch.ble.BleHelper;

class FirstScanStartListener implements View.OnClickListener {
    final FirstScanActivity activity;

    FirstScanStartListener(FirstScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (MyApplication.getInstance().getBoundDevice() != null) {
            activity.openMainActivity();
        } else {
            BleHelper.getInstance().stopScanning();
            BleHelper.getInstance().startScanning();
        }
    }
}
