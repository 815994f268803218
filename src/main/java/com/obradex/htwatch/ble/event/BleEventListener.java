/*
 * Declares the five BLE events that BleEventRegistry fans out to every registered listener.
 */
package com.obradex.htwatch.ble.event;

import android.bluetooth.BluetoothDevice;

/**
 * Scan and connection events from BleEventRegistry. Each hook gets its index in the registry and
 * whether an earlier listener returned true for the same event.
 */
public interface BleEventListener {

    /**
     * Returning true from any hook sets handled for every later listener; it never stops delivery
     * to them.
     */
    boolean onLeScanStart(int index, boolean handled);

    boolean onLeScan(int index, boolean handled, BluetoothDevice device, int rssi, byte[] scanRecord);

    boolean onConnectionStateChange(int index, boolean handled, String address, int state);

    boolean onLeScanStop(int index, boolean handled);

    boolean onServicesDiscovered(int index, boolean handled, String address, int status);
}
