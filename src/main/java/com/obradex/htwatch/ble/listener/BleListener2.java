/*
 * Callback for the firmware version read; override onResponse to use the value.
 */
package com.obradex.htwatch.ble.listener;

/**
 * Firmware version read from the watch; the value is null when the read failed.
 */
public class BleListener2 {

    public void onResponse(String version) {
    }
}
