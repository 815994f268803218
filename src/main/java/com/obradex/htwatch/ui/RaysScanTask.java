package com.obradex.htwatch.ui;

import com.obradex.htwatch.ble.BleCommandBuilder;
import com.obradex.htwatch.ble.BleConstants;
import com.obradex.htwatch.ble.BleHelper;

class RaysScanTask implements Runnable {
    final RaysRefreshListener listener;

    RaysScanTask(RaysRefreshListener aRaysRefreshListener) {
        this.listener = aRaysRefreshListener;
    }

    @Override
    public void run() {
        // If the command cannot be written, stop the spinner at once. Otherwise post refreshRunnable
        // on the activity handler to run 10000 ms later.
        if (!BleHelper.getInstance().sendCommand(new BleCommandBuilder().buildRaysRequest(),
                BleConstants.serviceFfc0Uuid, BleConstants.charFfc1Uuid, true)) {
            this.listener.activity.swipeRefresh.setRefreshing(false);
        } else {
            this.listener.activity.handler.postDelayed(this.listener.activity.refreshRunnable, 10000);
        }
    }
}
