package com.obradex.htwatch.ble;

import android.os.Handler;
import android.os.Message;

import com.obradex.htwatch.model.Tally;

/**
 * Handler that sends queued commands and counter broadcasts.
 */
class ServiceHandler extends Handler {
    final BluetoothLeService service;

    ServiceHandler(BluetoothLeService svc) { this.service = svc; }

    @Override
    public void handleMessage(Message msg) {
        // Drains noticeQueue one tally every 200 ms. An empty queue or a type-0 tally ends the
        // drain and clears sendPending, even with more tallies queued.
        if (msg.what == 1) {
            Tally tally = service.noticeQueue.poll();
            if (tally != null && tally.getType() != 0) {
                System.out.println("内容:" + tally.getType() + "," + tally.getLabel());
                byte[] values = new BleCommandBuilder().buildNoticeCommand(tally);
                service.sendCommand(values,
                        BleConstants.serviceFfd0Uuid,
                        BleConstants.charFfd1Uuid, true);
                sendEmptyMessageDelayed(1, 200L);
            } else {
                service.sendPending = false;
            }
        } else if (msg.what == 2) {
            service.broadcast("com.obradex.action.data.value",
                    service.deviceAddress,
                    String.valueOf(++service.counter));
        }
    }
}
