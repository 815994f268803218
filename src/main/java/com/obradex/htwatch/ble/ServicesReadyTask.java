package com.obradex.htwatch.ble;

import com.obradex.htwatch.ble.event.BleEventRegistry;

/**
 * Runnable for services discovered.
 */
class ServicesReadyTask implements Runnable {
    final GattCallback callback;
    private final String address;
    private final int status;

    ServicesReadyTask(GattCallback cb, String addr, int status) {
        this.callback = cb;
        this.address = addr;
        this.status = status;
    }

    @Override
    public void run() {
        // Set regardless of status, so a failed discovery still stops onScanFinish from re-arming
        // auto-connect.
        callback.service.servicesDiscovered = true;
        BleEventRegistry.getInstance().onServicesReady(address, status);
        // Notices queued while the link was down go out now (onStartCommand only connected).
        callback.service.scheduleNextSend();
    }
}
