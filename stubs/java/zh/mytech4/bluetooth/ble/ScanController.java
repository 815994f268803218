// Stand-in for the zh.mytech4 bluetooth library (not available): a timed LE scan through the
// platform BluetoothAdapter. startScan reports onScanStart, then onDeviceFound for each result,
// and onScanFinish when the window ends or stopScan stops the running scan. Callbacks are posted
// to the main thread.
package zh.mytech4.bluetooth.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import zh.mytech4.bluetooth.BluetoothAdapterManager;

public class ScanController {

    private final Context context;
    private final int windowMs;
    private final ScanCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothAdapter scanningAdapter;

    private final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onDeviceFound(device, rssi, scanRecord);
                }
            });
        }
    };

    private final Runnable windowEnd = new Runnable() {
        @Override
        public void run() {
            stopScan();
        }
    };

    public ScanController(Context context, int windowMs, ScanCallback callback, BleCore core) {
        this.context = context;
        this.windowMs = windowMs;
        this.callback = callback;
    }

    /** Starts a scan of windowMs milliseconds, unless one is running or the adapter refuses. */
    public synchronized void startScan() {
        if (scanningAdapter != null) {
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapterManager.getInstance(context).getAdapter();
        if (adapter == null || !adapter.startLeScan(leScanCallback)) {
            return;
        }
        scanningAdapter = adapter;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onScanStart();
            }
        });
        handler.postDelayed(windowEnd, windowMs);
    }

    /** Stops a running scan and reports onScanFinish; does nothing when no scan runs. */
    public synchronized void stopScan() {
        if (scanningAdapter == null) {
            return;
        }
        handler.removeCallbacks(windowEnd);
        scanningAdapter.stopLeScan(leScanCallback);
        scanningAdapter = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onScanFinish();
            }
        });
    }
}
