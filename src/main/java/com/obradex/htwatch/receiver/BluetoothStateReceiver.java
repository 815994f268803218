/*
 * Reacts to adapter state broadcasts. On ON it reloads BleHelper's Bluetooth manager and posts
 * BleStartTask one second later on the main thread. On OFF it disconnects. TURNING_ON and
 * TURNING_OFF are ignored.
 */
package com.obradex.htwatch.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.obradex.htwatch.ble.BleHelper;

/**
 * Follows Bluetooth on/off (registered by BleHelper): off drops the link, on reconnects the bound
 * watch shortly after the adapter is back.
 */
public class BluetoothStateReceiver extends BroadcastReceiver {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as ERROR and matches neither branch.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        if (state == BluetoothAdapter.STATE_ON) {
            BleHelper.getInstance().reloadBluetoothManager();
            handler.postDelayed(new BleStartTask(this), 1000L);
        } else if (state == BluetoothAdapter.STATE_OFF) {
            BleHelper.getInstance().disconnect();
        }
    }
}
