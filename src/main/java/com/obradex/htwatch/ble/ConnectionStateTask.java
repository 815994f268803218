/*
 * Carries a connection-state change from the GATT callback to the main handler. There, run passes
 * the address and the state GattCallback supplied (its newState) to updateConnectionState.
 */
package com.obradex.htwatch.ble;

/**
 * Runnable for connection state change.
 */
class ConnectionStateTask implements Runnable {
    final GattCallback callback;
    private final String address;
    private final int status;

    ConnectionStateTask(GattCallback cb, String addr, int status) {
        this.callback = cb;
        this.address = addr;
        this.status = status;
    }

    @Override
    public void run() {
        callback.service.updateConnectionState(address, status);
    }
}
