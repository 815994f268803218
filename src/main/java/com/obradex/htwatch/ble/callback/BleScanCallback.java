/*
 * Gives BleEventListener a base where every hook returns false, so a subclass that overrides one
 * hook never marks the other events as handled for the listeners after it.
 */
package com.obradex.htwatch.ble.callback;

import android.bluetooth.BluetoothDevice;

import com.obradex.htwatch.ble.event.BleEventListener;

/**
 * BleEventListener whose hooks do nothing and return false; subclasses override what they need.
 */
public abstract class BleScanCallback implements BleEventListener {

    /**
     * index is the listener's position in the registry at delivery time, so it shifts as others
     * register or unregister.
     */
    @Override
    public boolean onLeScanStart(int index, boolean handled) {
        return false;
    }

    @Override
    public boolean onLeScan(int index, boolean handled, BluetoothDevice device, int rssi, byte[] scanRecord) {
        return false;
    }

    @Override
    public boolean onConnectionStateChange(int index, boolean handled, String address, int state) {
        return false;
    }

    @Override
    public boolean onLeScanStop(int index, boolean handled) {
        return false;
    }

    @Override
    public boolean onServicesDiscovered(int index, boolean handled, String address, int status) {
        return false;
    }
}
