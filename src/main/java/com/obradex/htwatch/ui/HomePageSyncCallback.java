/*
 * Reacts to a rays value arriving over BLE by showing the received string in the home page level
 * text. While the fragment is polling, it also sends the sync-data command on the FFB0 service's
 * FFB1 characteristic.
 */
package com.obradex.htwatch.ui;

import com.obradex.htwatch.ble.BleCommandBuilder;
import com.obradex.htwatch.ble.BleConstants;
import com.obradex.htwatch.ble.BleHelper;
import com.obradex.htwatch.ble.listener.BleListener;

/**
 * 同步历史数据
 *
 * @see HomePageFragment
 */
class HomePageSyncCallback extends BleListener {
    final HomePageFragment owner;

    HomePageSyncCallback(HomePageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRaysValue(String deviceId) {
        owner.levelText.setText(deviceId);
        System.out.println("----开始同步数据------");
        if (owner.isPolling) {
            System.out.println("----发送  同步数据-----");
            if (BleHelper.getInstance().sendCommand(new BleCommandBuilder().syncDataCommand(), BleConstants
                    .serviceFfb0Uuid, BleConstants.charFfb1Uuid, true)) {
                // Polling is cleared only when sendCommand reports success, so a failed send is
                // tried again on the next value.
                owner.isPolling = false;
            }
        }


    }
}
