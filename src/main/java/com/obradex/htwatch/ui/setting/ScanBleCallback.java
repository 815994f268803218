/*
 * Drives ScanActivity from BLE events. Scan start resets the match, and each advertisement is
 * checked against the requested address or, if there is none, the device name. Scan stop either
 * reports not found or connects to the match. Service discovery binds the device and closes the
 * activity.
 */
package com.obradex.htwatch.ui.setting;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;
import android.util.Log;

import com.obradex.htwatch.MyApplication;
import com.obradex.htwatch.R;
import com.obradex.htwatch.ble.BleHelper;
import com.obradex.htwatch.ble.callback.BleScanCallback;
import com.obradex.htwatch.model.DeviceBinding;

class ScanBleCallback extends BleScanCallback {
    final ScanActivity activity;

    ScanBleCallback(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLeScanStart(int index, boolean handled) {
        // Clearing the earlier match means a scan that sees nothing ends in the not-found state.
        activity.foundDevice = null;
        activity.scanStatus.setText(activity.getString(R.string.scaning));
        activity.scanSearchText.setText(R.string.scan_searching);
        activity.setScanning(true);
        return true;
    }

    @Override
    public boolean onLeScan(int index, boolean handled, BluetoothDevice device, int rssi,
            byte[] scanData) {

        Log.d("scanActivity", "onLeScan " + device.getName() + "  ---"+device.getAddress());
        if (device != null && device.getName() != null) {
            // With targetAddress empty, a device named "TS03" matches whatever its address. With
            // targetAddress set, only that exact address matches and the name is ignored.
            boolean nameMatches = device.getName().equals("TS03");
            // 指定了地址时按地址匹配,否则按名称匹配
            if (!TextUtils.isEmpty(activity.targetAddress)
                    ? device.getAddress().equals(activity.targetAddress) : nameMatches) {
                activity.foundDevice = new DeviceBinding();
                activity.foundDevice.setAddress(device.getAddress());
                activity.foundDevice.setName(device.getName());
                BleHelper.getInstance().stopScanning();
                return true;
            }
	        
        }
        return false;
    }

    @Override
    public boolean onConnectionStateChange(int index, boolean handled, String mac, int state) {
        activity.scanStatus.setText(activity.getString(R.string.connect_state)
                + activity.stateToText(state));
        // Unlike the first-run screen, the state text also replaces the search text.
        activity.scanSearchText.setText(activity.stateToText(state));
        return true;
    }

    @Override
    public boolean onLeScanStop(int index, boolean handled) {
        Log.d("scanActivity", "onLeScanStop index" + index + "   handled:" + handled);
        if(activity.foundDevice == null){
            activity.scanStatus.setText(activity.getString(R.string.can_not_find));
            activity.scanSearchText.setText(R.string.not_find);
            activity.setScanning(false);
        }else{
            // The connection starts only after the scan has stopped, and targets the device
            // recorded in onLeScan.
            BleHelper.getInstance().connectDevice(activity.foundDevice.getAddress());
        }
        return true;
    }

    @Override
    public boolean onServicesDiscovered(int index, boolean handled, String mac, int status) {
        if (activity.foundDevice != null) {
            activity.scanStatus.setText(activity.getString(R.string.service_find));
            MyApplication.getInstance().setBoundDevice(activity.foundDevice);
            // Finishing returns to the screen that launched this one. onDestroy then stops
            // scanning, and because a device is now bound, it leaves the link up.
            activity.finish();
        }
        activity.setScanning(false);
        return true;
    }
}
