/*
 * Carries UV replies; both methods do nothing unless a subclass overrides them.
 */
package com.obradex.htwatch.ble.listener;

/**
 * UV (rays) reply from the watch. BleHelper keeps one listener for each method, so a subclass
 * overrides only the one it is set for.
 */
public class BleListener {

    public void onRaysValue(String value) {
    }

    public void onRaysSyncValue(String value) {
    }
}
