/*
 * Turns BLE scan events into UI updates on FirstScanActivity. Scan start resets the match, and
 * each advertisement is checked by device name. On a match the scan stops, and scan stop either
 * shows not-found or connects to the match. Service discovery then stores the match as the bound
 * device and switches the screen into its paired state.
 */
package com.obradex.htwatch.ui.setting;

import android.bluetooth.BluetoothDevice;
import android.util.Log;
import android.view.View;

import com.obradex.htwatch.MyApplication;
import com.obradex.htwatch.R;
import com.obradex.htwatch.ble.BleHelper;
import com.obradex.htwatch.ble.callback.BleScanCallback;
import com.obradex.htwatch.model.DeviceBinding;

class FirstScanBleCallback extends BleScanCallback {
    final FirstScanActivity activity;

    FirstScanBleCallback(FirstScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLeScanStart(int index, boolean handled) {
        // Clearing the earlier match means onLeScanStop connects only to a device seen during this
        // scan.
        activity.foundDevice = null;
        activity.scanStatus.setText(activity.getString(R.string.scaning));
        activity.scanSearchText.setText(R.string.scan_searching);
        activity.setScanning(true);
        return true;
    }

    @Override
    public boolean onLeScan(int index, boolean handled, BluetoothDevice device, int rssi,
            byte[] scanData) {

        Log.d("roamer", "onLeScan " + device.getName() + "  ---"+device.getAddress());
        if (device != null) {
            // Only a device advertising the exact name "TS03" is accepted. On a match the scan is
            // stopped right away, and the connect is left to onLeScanStop.
            if (device !=null && device.getName() !=null && device.getName().equals("TS03")) {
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
        // Shows the connect_state label followed by the mapped state; STATE_CONNECTED, for
        // example, appends the connected text.
        activity.scanStatus.setText(activity.getString(R.string.connect_state)
                + activity.stateToText(state));
        return true;
    }

    @Override
    public boolean onLeScanStop(int index, boolean handled) {
        Log.d("roamer", "onLeScanStop index" + index + "   handled:" + handled);
        // If nothing matched, the screen returns to idle with not-found messages. Otherwise
        // connecting starts here, after the scan has stopped, rather than inside onLeScan.
        if(activity.foundDevice == null){
            activity.scanStatus.setText(activity.getString(R.string.can_not_find));
            activity.scanSearchText.setText(R.string.not_find);
            activity.setScanning(false);
        }else{
            BleHelper.getInstance().connectDevice(activity.foundDevice.getAddress());
        }
        
        
        return true;
    }

    @Override
    public boolean onServicesDiscovered(int index, boolean handled, String mac, int status) {
        // Binding happens only when this screen found the device. Once bound,
        // FirstScanStartListener makes the scan button, now relabelled, open MainActivity. The
        // title bar's left item is hidden.
        if (activity.foundDevice != null) {
            activity.scanStatus.setText(activity.getString(R.string.service_find));
            MyApplication.getInstance().setBoundDevice(activity.foundDevice);

            activity.scanButton.setText( activity.getResources().getString(R.string.begin_experience));
            activity.scanStatusTitle.setText(activity.getResources().getString(R.string.pairing_successful_title));
            activity.scanStatus.setText(activity.getResources().getString(R.string.pairing_successful_text));
            activity.scanSearchText.setText(R.string.scan_searching);
            activity.titleBar.setLeftVisibility(View.GONE);
            activity.scanSearchText.setText(R.string.pairing_successful);
        }
        // Runs in both branches, stopping the ring animation and showing the scan button again.
        activity.setScanning(false);
        return true;
    }
}
