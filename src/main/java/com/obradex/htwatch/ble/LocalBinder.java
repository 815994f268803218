package com.obradex.htwatch.ble;

import android.os.Binder;

/**
 * Local binder for same-process access to the Service.
 */
public class LocalBinder extends Binder {
    final BluetoothLeService service;

    public LocalBinder(BluetoothLeService service) { this.service = service; }

    /**
     * Hands out the service object itself, so it is usable only within the same process.
     */
    public BluetoothLeService getService() {
        return service;
    }
}
