/*
 * Process-wide facade over BluetoothLeService. init binds the service, registers the device-event
 * receiver and the adapter-state receiver, and caches the adapter manager. Once
 * BleServiceConnection fills the service field, calls such as connect, scan, sendCommand and
 * auto-connect delegate to it; each is a no-op or returns false while the service is unbound.
 * Events come back through BleBroadcastReceiver, which calls the package-private notify methods
 * and reads the listener fields here. init must run before anything that uses app or
 * bluetoothManager, because both stay null until then.
 */
package com.obradex.htwatch.ble;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.widget.Toast;

import com.android.volley.Request;
import com.obradex.htwatch.MyApplication;
import com.obradex.htwatch.R;
import com.obradex.htwatch.ble.listener.BleConnectListener;
import com.obradex.htwatch.ble.listener.BleDataListener;
import com.obradex.htwatch.ble.listener.BleListener;
import com.obradex.htwatch.ble.listener.BleListener2;
import com.obradex.htwatch.ble.listener.BleStateListener;
import com.obradex.htwatch.net.HttpRequest;
import com.obradex.htwatch.receiver.BluetoothStateReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import zh.mytech4.bluetooth.BluetoothAdapterManager;

public class BleHelper {

	/**
	 * Volatile so that the double-checked locking in getInstance does not hand another thread a
	 * partly built helper.
	 */
	private static volatile BleHelper instance = null;

	/**
	 * listeners holds calorie listeners and dataListeners holds received-data listeners. Callbacks
	 * must not add or remove listeners while being notified, because the for-each loops over these
	 * ArrayLists would then throw ConcurrentModificationException.
	 */
	private List<BleDataListener> listeners = new ArrayList<BleDataListener>();
	private List<BleConnectListener> dataListeners = new ArrayList<BleConnectListener>();

	private ServiceConnection serviceConnection = new BleServiceConnection(this);
	/**
	 * Set by BleServiceConnection when binding completes and cleared if the service dies; every
	 * delegating method checks it for null.
	 */
	BluetoothLeService service;
	BluetoothAdapterManager bluetoothManager;

	private BleBroadcastReceiver deviceReceiver;
	private BluetoothStateReceiver stateReceiver;
	private MyApplication app;
	private Intent serviceIntent;

	private BleStateListener connectionListener;

	private boolean initialized = false;

	BleListener rayListener;
	BleListener syncRayListener;
	BleListener2 versionListener;

	/**
	 * Lazy singleton. The second null check inside the lock stops two threads that both passed the
	 * first check from each creating a helper.
	 */
	public static final BleHelper getInstance() {
		if (instance == null) {
			synchronized (BleHelper.class) {
				if (instance == null) {
					instance = new BleHelper();
				}
			}
		}
		return instance;
	}

	/**
	 * Sends the hardware version and the profile's user name as GET parameters to the server. The
	 * reply is only logged by BleVersionBindListener or BleUpdateErrorListener. A user profile
	 * must exist, which the receiver checks before calling.
	 */
	final void bindHardwareVersion(String version) {

		HashMap<String, String> params = new HashMap<String, String>();

		params.put("hardwareNum", version);
		params.put("userName", MyApplication.getInstance().getUserProfile().getUserName());

		HttpRequest request = new HttpRequest(Request.Method.GET, "http://dl.watchvendor.example/open/bindHardwareVersion.action",
				new BleUpdateErrorListener(this), new BleVersionBindListener(this),params);

		request.setTag("getUpdateHardware");

		MyApplication.getInstance().getRequestSender().addRequest("mengyakeji@", request);
	}

	final void notifyData(String data, long timeStamp) {
		for (BleConnectListener dataListener : dataListeners) {
			dataListener.onDataReceived(data, timeStamp);
		}
		
	}

	final void notifyCalorieValue(String num) {
		for (BleDataListener listener : listeners) {
			listener.onCalorieValue(num);
		}
	}

	final void notifyCalorieGo(String num) {
		for (BleDataListener listener : listeners) {
			listener.onCalorieGo(num);
		}
	}

	/**
	 * Only actions added to this filter reach onReceive, so any new broadcast from the service
	 * needs both an entry here and a branch in the receiver.
	 */
	private void registerDeviceReceiver() {
		deviceReceiver = new BleBroadcastReceiver(this);

		final IntentFilter filter = new IntentFilter();

		filter.addAction("com.obradex.action.device_found");
		filter.addAction("com.obradex.action.device_scanning");
		filter.addAction("com.obradex.action.device_stop_scan");
		filter.addAction("com.obradex.action.device_connected");
		filter.addAction("com.obradex.action.device_disconnected");
		filter.addAction("com.obradex.action.device_gatt_services_discovered");
		filter.addAction("com.obradex.action.singal.num");
		filter.addAction("com.obradex.action.device.electric");
		filter.addAction("com.obradex.action.device.rays");
		filter.addAction("com.obradex.action.device.sync.rays");
		filter.addAction("com.obradex.action.device.time");

		filter.addAction("com.obradex.action.calorie.value");
		filter.addAction("com.obradex.action.calorie.go");
		filter.addAction("com.obradex.action.calorie.finish");

		filter.addAction("com.obradex.action.version");

		filter.addAction("com.obradex.action.data.value");

		// Registered on the application context rather than an activity, so it stays active until
		// unregisterReceivers is called.
		app.registerReceiver(deviceReceiver, filter);
	}

	private void registerStateReceiver() {
		stateReceiver = new BluetoothStateReceiver();

		final IntentFilter filter = new IntentFilter();
		filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");

		app.registerReceiver(stateReceiver, filter);
	}

	/**
	 * Shown only when the adapter reports Bluetooth as unsupported; its button exits the app.
	 */
	private void showNotSupportedDialog(Activity activity) {
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle("提示")
				.setMessage(R.string.prompt_ble_not_support)
				.setPositiveButton("确定", new BleDialogClickListener(this)).create();
		dialog.show();
	}

	/**
	 * The initialized flag stops repeated calls from binding the service or registering the
	 * receivers twice, and unregisterReceivers clears it so init can run again. app and
	 * bluetoothManager are set first, because bindService and both registrations use app.
	 */
	public void init() {
		if (initialized) {
			return;
		}
		initialized = true;

		app = MyApplication.getInstance();

		bluetoothManager = BluetoothAdapterManager.getInstance(app);

		instance = getInstance();

		bindService();

		registerDeviceReceiver();

		registerStateReceiver();
	}

	/**
	 * shouldRequestEnable is cleared before the system enable prompt appears, so later calls do
	 * not prompt again until something sets the flag back.
	 */
	public void requestEnable(Activity activity) {
		if (!bluetoothManager.isSupported()) {
			showNotSupportedDialog(activity);
		} else if (!bluetoothManager.isEnabled() && MyApplication.getInstance().shouldRequestEnable()) {
			MyApplication.getInstance().setShouldRequestEnable(false);
			bluetoothManager.requestEnable(activity);
		}
	}

	public void addListener(BleDataListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	public void addDataListener(BleConnectListener dataListener) {
		if (dataListener != null) {
			dataListeners.add(dataListener);
		}
	}

	public void setConnectionListener(BleStateListener connectionListener) {
		this.connectionListener = connectionListener;
	}

	public void setRayListener(BleListener rayListener) {
		this.rayListener = rayListener;
	}

	public void setVersionListener(BleListener2 versionListener) {
		this.versionListener = versionListener;
	}

	/**
	 * Returns false without trying when the service is not yet bound.
	 */
	public boolean connectDevice(String address) {
		return service != null ? service.connect(address) : false;
	}

	/**
	 * Shows a toast and returns false when the service is unbound or not fully connected, meaning
	 * connected with services discovered. Otherwise it returns whether the GATT write or read was
	 * started. The toast uses app, so init must have run first.
	 */
	public boolean sendCommand(byte[] commandBytes, UUID serviceUUID, UUID characteristicUUID, boolean write) {
		boolean result = false;

		if (service == null) {
			Toast.makeText(app, "设备未正常连接!", Toast.LENGTH_SHORT).show();
		} else {
			if (service.isConnected()) {
				result = service.sendCommand(commandBytes, serviceUUID, characteristicUUID, write);
			} else {
				Toast.makeText(app, "设备未正常连接!", Toast.LENGTH_SHORT).show();
			}
		}

		return result;
	}

	public void removeListener(BleDataListener listener) {
		if (listener != null) {
			listeners.remove(listener);
		}
	}

	public void removeDataListener(BleConnectListener dataListener) {
		if (dataListener != null) {
			dataListeners.remove(dataListener);
		}
	}

	public void setSyncRayListener(BleListener syncRayListener) {
		this.syncRayListener = syncRayListener;
	}

	/**
	 * Prints to standard output with a fixed prefix; the receiver uses it to log each event.
	 */
	public void log(String log) {
		System.out.println("【--BleHelper--】" + log);
	}

	public boolean isBluetoothEnabled() {
		return bluetoothManager.isEnabled();
	}

	/**
	 * Resets the adapter manager cached for the app context and fetches a fresh one; the service
	 * keeps the manager it obtained in its own onCreate.
	 */
	public void reloadBluetoothManager() {
		BluetoothAdapterManager.reset(app);
		bluetoothManager = BluetoothAdapterManager.getInstance(app);
	}

	/**
	 * BIND_AUTO_CREATE creates the service if needed. The service field is filled later and
	 * asynchronously, in BleServiceConnection.onServiceConnected.
	 */
	public void bindService() {
		serviceIntent = new Intent();
		serviceIntent.setClass(app, BluetoothLeService.class);

		app.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	public void startScanning() {
		if (service != null) {
			service.setScanning(true);
		}
	}

	public void stopScanning() {
		if (service != null) {
			service.setScanning(false);
		}
	}

	public void disconnect() {
		if (service != null) {
			service.disconnect();
		}
	}

	/**
	 * Closes the current GATT without raising a state event, then re-enables auto-connect, which
	 * starts a scan when no link is up and a device is bound.
	 */
	public void reconnect() {
		if (service != null) {
			service.closeGatt();
			service.enableAutoConnect();
		}
	}

	public void startAutoConnect() {
		if (service != null) {
			service.enableAutoConnect();
		}
	}

	public void stopAutoConnect() {
		if (this.service != null) {
			service.disableAutoConnect();
		}
	}

	public boolean isConnected() {
		return service != null && service.isConnected();
	}

	public boolean isConnecting() {
		return service != null && service.isConnecting();
	}

	/**
	 * Unregisters both receivers and clears initialized so init may run again; the service stays
	 * bound. Calling this before init, or twice in a row, makes unregisterReceiver throw
	 * IllegalArgumentException.
	 */
	public void unregisterReceivers() {
		app.unregisterReceiver(deviceReceiver);
		app.unregisterReceiver(stateReceiver);
		initialized = false;
	}

}
