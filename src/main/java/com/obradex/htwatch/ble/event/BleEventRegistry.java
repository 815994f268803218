/*
 * Fans each BLE event out to every registered listener. The public methods wrap their event in a
 * Hook, and dispatch walks the listener list on the main thread, passing each listener its
 * position and whether any earlier listener returned true. Returning true never stops delivery; it
 * only informs later listeners. One shared instance holds the list.
 */
package com.obradex.htwatch.ble.event;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands scan and connection events to the registered listeners in registration order, on the
 * main thread. Listeners may unregister themselves while an event is delivered.
 */
public class BleEventRegistry {

    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static final BleEventRegistry instance = new BleEventRegistry();

    /**
     * Iteration reads a snapshot, so register or unregister during delivery affects only later
     * events. A listener removed mid-event still gets that event if it was in the snapshot.
     */
    private final CopyOnWriteArrayList<BleEventListener> listeners = new CopyOnWriteArrayList<BleEventListener>();

    /**
     * Lets dispatch run the same loop for all five event types.
     */
    private interface Hook {
        boolean call(BleEventListener listener, int index, boolean handled);
    }

    public static BleEventRegistry getInstance() {
        return instance;
    }

    public void register(BleEventListener listener) {
        if (listener != null) {
            // addIfAbsent keeps each listener in one place, so it never receives an event twice;
            // null is ignored.
            listeners.addIfAbsent(listener);
        }
    }

    public void unregister(BleEventListener listener) {
        listeners.remove(listener);
    }

    private void dispatch(final Hook hook) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                int index = 0;
                boolean handled = false;
                for (BleEventListener listener : listeners) {
                    boolean result = hook.call(listener, index++, handled);
                    // Sticky: once listener 0 returns true, listeners 1, 2 and on all get handled
                    // true, even when they return false themselves.
                    handled = handled || result;
                }
            }
        };
        // On the main thread, listeners run before this method returns. From any other thread the
        // task is posted and runs later, so the caller returns before listeners have seen the
        // event.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    public void onScanStarted() {
        dispatch(new Hook() {
            @Override
            public boolean call(BleEventListener listener, int index, boolean handled) {
                return listener.onLeScanStart(index, handled);
            }
        });
    }

    public void onScanStopped() {
        dispatch(new Hook() {
            @Override
            public boolean call(BleEventListener listener, int index, boolean handled) {
                return listener.onLeScanStop(index, handled);
            }
        });
    }

    /**
     * The scanRecord array is not copied here, so a posted task reads it as it is when the task
     * runs.
     */
    public void notifyDeviceFound(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
        dispatch(new Hook() {
            @Override
            public boolean call(BleEventListener listener, int index, boolean handled) {
                return listener.onLeScan(index, handled, device, rssi, scanRecord);
            }
        });
    }

    public void onConnectionStateChanged(final String address, final int state) {
        dispatch(new Hook() {
            @Override
            public boolean call(BleEventListener listener, int index, boolean handled) {
                return listener.onConnectionStateChange(index, handled, address, state);
            }
        });
    }

    public void onServicesReady(final String address, final int status) {
        dispatch(new Hook() {
            @Override
            public boolean call(BleEventListener listener, int index, boolean handled) {
                return listener.onServicesDiscovered(index, handled, address, status);
            }
        });
    }
}
