/*
 * Receives scan callbacks from the scan library and relays them: scan start and finish go straight
 * to BleEventRegistry, while each found device is wrapped in a DeviceFoundTask and posted to the
 * service's main handler.
 */
package com.obradex.htwatch.ble;

import android.bluetooth.BluetoothDevice;

import com.obradex.htwatch.ble.event.BleEventRegistry;

import zh.mytech4.bluetooth.ble.ScanResultListener;

/**
 * Forwards scan events; found devices are posted to the service handler.
 */
class BleCallbackBridge implements ScanResultListener {
    final BluetoothLeService service;

    BleCallbackBridge(BluetoothLeService svc) {
        this.service = svc;
    }

    @Override
    public void onScanStart() {
        BleEventRegistry.getInstance().onScanStarted();
    }

    @Override
    public void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {
        service.mainHandler.post(new DeviceFoundTask(this, device, rssi, scanRecord));
    }

    @Override
    public void onScanFinish() {
        BleEventRegistry.getInstance().onScanStopped();
        // A scan that ends before services were discovered restarts auto-connect, but only while
        // auto-connect is still enabled.
        if (service.autoConnect && !service.servicesDiscovered) {
            service.enableAutoConnect();
        }
    }
}
