/*
 * Scan callback for the DFU search: it watches scan results for a device named dfuDeviceName, and
 * on the first match sets dfuStarted, stops auto-connect and scanning and starts the upload to
 * that address.
 */
package com.obradex.htwatch.ui;

import android.bluetooth.BluetoothDevice;

import com.obradex.htwatch.ble.BleHelper;
import com.obradex.htwatch.ble.BluetoothLeService;
import com.obradex.htwatch.ble.callback.BleScanCallback;

class VersionDfuScanCallback extends BleScanCallback {
    final VersionFragment fragment;

    VersionDfuScanCallback(VersionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onConnectionStateChange(int index, boolean handled, String address, int state) {
        BluetoothLeService.stateToString(state);
        return true;
    }

    @Override
    public boolean onLeScanStop(int index, boolean handled) {
        // Until the upload has started, each scan stop starts a new scan, so the search continues
        // with no time limit.
        if (!this.fragment.dfuStarted) {
            System.out.println("再次开始dfu搜索!");
            BleHelper.getInstance().startScanning();
        }
        return true;
    }

    @Override
    public boolean onServicesDiscovered(int index, boolean handled, String address, int status) {
        return true;
    }

    @Override
    public boolean onLeScanStart(int index, boolean handled) {
        System.out.println("开始dfu搜索!");
        return true;
    }

    @Override
    public boolean onLeScan(int index, boolean handled, BluetoothDevice device, int rssi, byte[] scanRecord) {
        System.out.println("搜索的dfu设备:" + device.getName());
        // The name is checked for null before equals. Once dfuStarted is set, later matches are
        // ignored, so startDfuUpload runs once.
        if (device.getName() == null || !device.getName().equals(this.fragment.dfuDeviceName) || this.fragment.dfuStarted) {
            return true;
        }
        this.fragment.dfuStarted = true;
        BleHelper.getInstance().stopAutoConnect();
        BleHelper.getInstance().stopScanning();
        this.fragment.startDfuUpload(device.getAddress());
        // Returns false on the match, while every other path in this callback returns true.
        return false;
    }
}
