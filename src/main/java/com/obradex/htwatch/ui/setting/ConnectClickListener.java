/*
 * Handles a tap on the connect entry of the settings screen by choosing between pairing and
 * unpairing, based on the application's stored watch binding. A missing or invalid binding leads
 * to the scan screen when Bluetooth is on. A valid binding opens the activity's unbind dialog
 * instead.
 */
package com.obradex.htwatch.ui.setting;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.obradex.htwatch.MyApplication;
import com.obradex.htwatch.R;
import com.obradex.htwatch.ble.BleHelper;
import com.obradex.htwatch.model.DeviceBinding;

class ConnectClickListener
        implements
            View.OnClickListener {
    final SettingActivity activity;

    ConnectClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        DeviceBinding binding = MyApplication.getInstance().getBoundDevice();
        if ((binding == null) || !binding.isValid()) {
            // No usable binding: scan for a watch if Bluetooth is on
            if (BleHelper.getInstance().isBluetoothEnabled()) {
                this.activity.startActivity(new Intent(this.activity, ScanActivity.class));
            } else {
                // A duration of 0 is Toast.LENGTH_SHORT.
                Toast.makeText(this.activity, this.activity.getString(R.string.prompt_ble_not_on), 0).show();
            }
        } else {
            this.activity.showUnbindDialog();
        }
    }
}
