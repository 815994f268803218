/*
 * Runs on the main handler for each scanned device. It first notifies BleEventRegistry, then,
 * while auto-connect is on, connects to the device whose address matches the bound device.
 */
package com.obradex.htwatch.ble;

import android.bluetooth.BluetoothDevice;

import com.obradex.htwatch.MyApplication;
import com.obradex.htwatch.ble.event.BleEventRegistry;

/**
 * Runnable for device found callback.
 */
class DeviceFoundTask implements Runnable {
    final BleCallbackBridge callback;
    private final BluetoothDevice device;
    private final int rssi;
    private final byte[] scanRecord;

    DeviceFoundTask(BleCallbackBridge cb, BluetoothDevice dev, int rssi, byte[] rec) {
        this.callback = cb;
        this.device = dev;
        this.rssi = rssi;
        this.scanRecord = rec;
    }

    @Override
    public void run() {
        BleEventRegistry.getInstance().notifyDeviceFound(device, rssi, scanRecord);
        if (callback.service.autoConnect) {
            // Without a bound device, or with a null device, nothing happens beyond the registry
            // notice.
            if (MyApplication.getInstance().getBoundDevice() != null &&
                    device != null && device.getAddress().equals(MyApplication.getInstance().getBoundDevice().getAddress())) {
                System.out.println("device:" + device.getAddress() + "查找成功!");
                // A match while already connected does nothing; otherwise the scan-stopped event
                // is raised before connect is called with the address.
                if (!BleHelper.getInstance().isConnected()) {
                    BleEventRegistry.getInstance().onScanStopped();
                    boolean res = callback.service.connect(device.getAddress());
                    System.out.println("重新连接:" + res);
                }
            }
        }
    }
}
