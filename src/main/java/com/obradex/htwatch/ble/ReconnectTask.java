package com.obradex.htwatch.ble;

/**
 * Runnable that enables the next notification after service discovery.
 */
class ReconnectTask implements Runnable {
    final GattCallback callback;

    ReconnectTask(GattCallback cb) { this.callback = cb; }

    @Override
    public void run() {
        // Starts the notification-enable chain once services are discovered.
        callback.service.enableNextNotification();
    }
}
