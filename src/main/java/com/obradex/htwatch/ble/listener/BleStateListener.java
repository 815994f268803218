package com.obradex.htwatch.ble.listener;

/**
 * Connection listener kept by BleHelper.setConnectionListener; nothing calls it.
 */
public class BleStateListener {
}
