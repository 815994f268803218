package com.obradex.htwatch.ble;

/**
 * Runnable that enables the next notification after a descriptor write.
 */
class RefreshTask implements Runnable {
    final GattCallback callback;

    RefreshTask(GattCallback cb) { this.callback = cb; }

    @Override
    public void run() {
        // Continues the notification-enable chain after each descriptor write.
        callback.service.enableNextNotification();
    }
}
