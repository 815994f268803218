// Stand-in for the zh.mytech4 bluetooth library (not available): one shared holder of the
// platform BluetoothAdapter per process, answering whether BLE is there and switched on and
// asking the user to switch it on.
package zh.mytech4.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class BluetoothAdapterManager {

    /** Request code of the switch-on request; MainActivity checks it in onActivityResult. */
    private static final int REQUEST_ENABLE = 2001;

    private static BluetoothAdapterManager instance;

    private final Context context;
    private final BluetoothAdapter adapter;

    private BluetoothAdapterManager(Context context) {
        this.context = context;
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
    }

    public static synchronized BluetoothAdapterManager getInstance(Context context) {
        if (instance == null) {
            instance = new BluetoothAdapterManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Drops the shared instance; the next getInstance looks the adapter up again. */
    public static synchronized void reset(Context context) {
        instance = null;
    }

    /** True when the device has a Bluetooth adapter and Bluetooth LE. */
    public boolean isSupported() {
        return adapter != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    /** Asks the user to switch Bluetooth on (request code 2001). */
    public void requestEnable(Activity activity) {
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE);
    }

    public BluetoothAdapter getAdapter() {
        return adapter;
    }
}
