/*
 * Reports history sync per packet: onCalorieGo means more packets follow, onCalorieValue means the
 * sync ended.
 */
package com.obradex.htwatch.ble.listener;

/**
 * History sync progress, called by BleHelper: onCalorieGo when a packet without the end marker
 * arrived (value = records kept from it), onCalorieValue when the end marker arrived (value "").
 */
public abstract class BleDataListener {

    public abstract void onCalorieValue(String value);

    public abstract void onCalorieGo(String value);
}
