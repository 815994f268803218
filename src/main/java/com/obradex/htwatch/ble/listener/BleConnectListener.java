/*
 * Receives one history record at a time from BleHelper: the count as text and its time stamp.
 */
package com.obradex.htwatch.ble.listener;

/**
 * Called by BleHelper once per stored history record: the running count and its time stamp.
 */
public abstract class BleConnectListener {

    public abstract void onDataReceived(String count, long timeStamp);
}
