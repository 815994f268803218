/*
 * Runnable that, when run, asks the shared BleHelper instance to reconnect to the device.
 */
package com.obradex.htwatch.receiver;

import com.obradex.htwatch.ble.BleHelper;

class BleStartTask implements Runnable {
    final BluetoothStateReceiver receiver;

    BleStartTask(BluetoothStateReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        BleHelper.getInstance().reconnect();
    }
}
