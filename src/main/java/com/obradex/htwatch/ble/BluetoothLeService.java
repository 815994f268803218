/*
 * Foreground service that owns the single GATT connection to the watch. connect opens a new
 * BluetoothGatt or reuses the current one, GattCallback receives the GATT events, and
 * updateConnectionState applies state changes for the current address. enableNextNotification
 * turns on notifications for ffb2 and then ffc2, in two stages chosen by two flags. sendCommand
 * writes or reads one characteristic, and results reach the app as broadcasts carrying the address
 * plus a value stored under the action name. Notices from onStartCommand are queued, and
 * scheduleNextSend passes them to ServiceHandler after a 200 ms delay.
 */
package com.obradex.htwatch.ble;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.obradex.htwatch.MyApplication;
import com.obradex.htwatch.R;
import com.obradex.htwatch.ble.event.BleEventRegistry;
import com.obradex.htwatch.model.DeviceBinding;
import com.obradex.htwatch.model.Tally;
import com.obradex.htwatch.ui2.ToastUtils;
import com.obradex.htwatch.ui.MainActivity;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;

import zh.mytech4.bluetooth.BluetoothAdapterManager;
import zh.mytech4.bluetooth.ble.BleCore;
import zh.mytech4.bluetooth.ble.ScanCallback;
import zh.mytech4.bluetooth.ble.ScanController;

public class BluetoothLeService extends Service {

    private static final String TAG = "BluetoothLeService";

    private BluetoothAdapterManager bluetoothManager;
    private BleCore bleCore;
    private ScanController scanController;

    /**
     * Set by enableAutoConnect and cleared by disableAutoConnect.
     */
    boolean autoConnect = false;

    /**
     * Address of the current or pending connection, or null when no GATT is held. connect sets it;
     * disconnect and closeGatt clear it.
     */
    String deviceAddress = null;
    /**
     * Cleared on every real change of connection state. isConnected requires it, so commands are
     * refused until service discovery has finished again.
     */
    boolean servicesDiscovered = false;


    private int connectionState = BluetoothProfile.STATE_DISCONNECTED;
    private BluetoothGatt bluetoothGatt = null;

    Handler mainHandler;
    /**
     * FIFO of notices from onStartCommand waiting to be sent; onCreate replaces it with a fresh
     * list.
     */
    Queue<Tally> noticeQueue = new LinkedList<>();

    /**
     * Once scheduleNextSend sets sendPending, no further delayed send is posted until the flag is
     * cleared again.
     */
    boolean sendPending = false;
	boolean pendingFlag = false;
    int counter = 0;

    private Handler sendHandler = new ServiceHandler(this);

    private ScanCallback scanCallback = new BleCallbackBridge(this);

    /**
     * notificationStage picks which characteristic enableNextNotification targets next.
     * updateConnectionState resets both flags whenever the stored state was not connected.
     */
    boolean notificationStage = false;
    boolean secondStageDone = false;
    

    /**
     * 在指定的服务中找到指定的characteristic
     * @param serviceUUID
     * @param characteristicUUID
     */
    private BluetoothGattCharacteristic findCharacteristic(String address, UUID serviceUUID,UUID characteristicUUID) {

        // Requires bluetoothGatt to be non-null, and the address argument plays no part in the
        // lookup. It logs and returns null when either the service or the characteristic is
        // missing from the discovered set.
        BluetoothGattService gattService = bluetoothGatt.getService(serviceUUID);
        BluetoothGattCharacteristic gattCharacteristic = null;

        if (gattService == null) {
            Log.d(TAG, "BluetoothGattService:" + serviceUUID.toString() + " is not support");
        } else {
            gattCharacteristic = gattService.getCharacteristic(characteristicUUID);
            if (gattCharacteristic == null) {
                Log.d(TAG, "BluetoothGattCharacteristic:" + characteristicUUID.toString() + "is not support");
            }
        }

        return gattCharacteristic;
    }

    private final BluetoothGattCallback gattCallback = new GattCallback(this);

    /**
     * Maps a BluetoothProfile state to a display label; any unknown value falls back to the
     * disconnected label.
     */
    static public String stateToString(int state) {
        switch (state) {
            case BluetoothProfile.STATE_DISCONNECTED:
                return "已断开";
            case BluetoothProfile.STATE_CONNECTING:
                return "连接中";
            case BluetoothProfile.STATE_CONNECTED:
                return "已连接";
            case BluetoothProfile.STATE_DISCONNECTING:
                return "断开中";
        }
        return "已断开";
    }

    /**
     * Does nothing when the characteristic is missing. If its client config descriptor already
     * holds the indication value, nothing is written either. Otherwise notification is enabled
     * locally and the descriptor is written with the notification value, a write that completes
     * asynchronously through the GATT callback.
     */
    private void enableNotification(BluetoothGatt gatt, boolean enabled, UUID serviceUUID,UUID characteristicUUID) {
        BluetoothGattCharacteristic characteristic = findCharacteristic(deviceAddress, serviceUUID, characteristicUUID);
        if (characteristic != null) {
            int properties = characteristic.getProperties();
            if ((properties | BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                final BluetoothGattDescriptor descriptor = characteristic.getDescriptor(BleConstants.descriptorConfigUuid);
                if (descriptor != null) {
                    if (Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_INDICATION_VALUE)) {
                    } else {
                        final boolean set = gatt.setCharacteristicNotification(characteristic, enabled);

                        if (set && descriptor != null) {
                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            bluetoothGatt.writeDescriptor(descriptor);
                        }

                    }
                } else {
                    final boolean set = gatt.setCharacteristicNotification(characteristic, enabled);
                    if (set && descriptor != null) {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        bluetoothGatt.writeDescriptor(descriptor);
                    }
                }
            }
        }
    }

    /**
     * Only events for the stored deviceAddress are applied, so callbacks about any other address
     * are dropped. A real change clears servicesDiscovered and informs BleEventRegistry, while
     * repeating the same state raises nothing. Example: connect moves DISCONNECTED to CONNECTING,
     * which resets the stage flags, clears discovery and reports CONNECTING.
     */
    final void updateConnectionState(String address, int state) {

        if (!TextUtils.isEmpty(address) && address.equals(this.deviceAddress)) {

            if (this.connectionState != BluetoothProfile.STATE_CONNECTED) {
                notificationStage = false;
                secondStageDone = false;
            }

            if (this.connectionState != state) {
                this.connectionState = state;
                this.servicesDiscovered = false;

                BleEventRegistry.getInstance().onConnectionStateChanged(address, state);
            }
        }
    }

    /**
     * The value is stored under the action name itself, which is why BleBroadcastReceiver reads
     * extras keyed by the action string.
     */
    void broadcast(String action, String address, String value) {
        Intent intent = new Intent(action);
        intent.putExtra("device_address", address);
        intent.putExtra(action, value);
        sendBroadcast(intent);
    }

    void broadcastWithTime(String action, String address, String value, long timeStamp) {
        Intent intent = new Intent(action);
        intent.putExtra("device_address", address);
        intent.putExtra(action, value);
        intent.putExtra("timeStamp", timeStamp);
        sendBroadcast(intent);
    }

    /**
     * Posts message 1 after 200 ms, but only when nothing is pending and the queue holds at least
     * one notice.
     */
    void scheduleNextSend() {
        if (!sendPending && noticeQueue.size() > 0) {
            sendPending = true;
            sendHandler.sendEmptyMessageDelayed(1, 200L);
        }
    }

    /**
     * Does nothing without a GATT. Each call starts at most one descriptor write, since GATT
     * operations run one at a time. A stage whose service is absent is skipped without any write.
     */
    final void enableNextNotification() {

        if (bluetoothGatt != null) {
            if (!notificationStage) {
                BluetoothGattService gattService = bluetoothGatt.getService(BleConstants.serviceFfb0Uuid);

                if (gattService != null) {
                	enableNotification(bluetoothGatt, true, BleConstants.serviceFfb0Uuid, BleConstants.charFfb2Uuid);
                }
            } else if (!secondStageDone) {
                BluetoothGattService gattService = bluetoothGatt.getService(BleConstants.serviceFfc0Uuid);

                if (gattService != null) {
                	enableNotification(bluetoothGatt, true, BleConstants.serviceFfc0Uuid, BleConstants.charFfc2Uuid);
                }
            }
        }
    }

    /**
     * Fully connected means an address, a GATT object, STATE_CONNECTED and completed discovery;
     * BleHelper.sendCommand checks this before sending.
     */
    public boolean isConnected() {
        return !TextUtils.isEmpty(deviceAddress)
                && bluetoothGatt != null
                && connectionState == BluetoothProfile.STATE_CONNECTED
                && servicesDiscovered;
    }

    boolean isConnecting() {
        return connectionState == BluetoothProfile.STATE_CONNECTING;
    }

    /**
     * Reuses the existing GATT when asked for the same address; otherwise it closes any old
     * connection and opens a new one with autoConnect false. Returning true means an attempt was
     * started, not that the link is up.
     */
    public boolean connect(final String address) {
        if (!isBluetoothReady(true) || TextUtils.isEmpty(address)) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        if (deviceAddress != null && address.equals(deviceAddress) && bluetoothGatt != null) {
            Log.d(TAG, "Trying to use an existing mBluetoothGatt for connection.");
            updateConnectionState(address, BluetoothProfile.STATE_CONNECTING);
            // If the call to the Bluetooth stack throws DeadObjectException, the old GATT is
            // closed and a fresh connectGatt is made to the same address. Any other exception
            // falls through to the new-connection path below.
            try {
            	if (bluetoothGatt == null || !bluetoothGatt.connect()) {
                    updateConnectionState(address, BluetoothProfile.STATE_DISCONNECTED);
                    return false;
                }
                return true;
            } catch (Exception e) {
				e.printStackTrace();
				if (e instanceof DeadObjectException) {
					if (bluetoothGatt != null) {
						disconnect();
					}
					final BluetoothDevice device = bluetoothManager.getAdapter().getRemoteDevice(address);
					if (device == null) {
						Log.w(TAG, "Device not found.  Unable to connect.");
						return false;
					}
					deviceAddress = address;
					updateConnectionState(address, BluetoothProfile.STATE_CONNECTING);
					bluetoothGatt = device.connectGatt(this, false, gattCallback);
					Log.d(TAG, "DeadObjectException Trying to create a new connection.");
					return true;
				}
			}
        }

        // Closing first keeps only one GATT client open, and it reports DISCONNECTED for the old
        // address when that address is the stored one.
        if (bluetoothGatt != null) {
            disconnect();
        }

        final BluetoothDevice device = bluetoothManager.getAdapter().getRemoteDevice(address);
        if (device == null) {
            Log.w(TAG, "Device not found.  Unable to connect.");
            return false;
        }

        // deviceAddress must be set before updateConnectionState, which ignores any address other
        // than the stored one.
        deviceAddress = address;
        updateConnectionState(address, BluetoothProfile.STATE_CONNECTING);
        bluetoothGatt = device.connectGatt(this, false, gattCallback);
        Log.d(TAG, "Trying to create a new connection.");

        return true;
    }

    /**
     * True only when Bluetooth is both supported and switched on; with showToast the user is told
     * which condition failed.
     */
    public boolean isBluetoothReady(boolean showToast) {
        boolean result = false;

        if (isBluetoothSupported()) {
            if (isBluetoothEnabled()) {
                result = true;
            } else if (showToast) {
                onStatusChanged(R.string.prompt_ble_not_on);
            }
        } else if (showToast) {
            onStatusChanged(R.string.prompt_ble_not_support);
        }

        return result;
    }

    /**
     * Forces write-without-response on the characteristic before writing. With isWriteOperation
     * false, commandBytes is ignored and a read is started instead. The result says whether
     * Android accepted the operation, not whether the device received it, and bluetoothGatt must
     * be non-null.
     */
    public boolean sendCommand(byte[] commandBytes, UUID serviceUUID,UUID characteristicUUID, boolean isWriteOperation) {
    	System.out.println("command:"+Arrays.toString(commandBytes));
        boolean sent = false;

        BluetoothGattCharacteristic characteristic = findCharacteristic(deviceAddress, serviceUUID, characteristicUUID);
        if (characteristic != null) {
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            if (isWriteOperation) {
                characteristic.setValue(commandBytes);
                sent = bluetoothGatt.writeCharacteristic(characteristic);
            } else {
                sent = bluetoothGatt.readCharacteristic(characteristic);
            }
            
            Log.d(TAG, "Send command to device:" + sent);
           
        }

        return sent;
    }

    void onStatusChanged(int prompt) {
        ToastUtils.showToast(this, prompt);
    }

    /**
     * Ignored, with a toast, when Bluetooth is off or unsupported. Also ignored when
     * scanController was never created.
     */
    public void setScanning(boolean scanning) {
        if (isBluetoothReady(true) && scanController != null) {
            if (scanning) {
                scanController.startScan();
            } else {
                scanController.stopScan();
            }
        }
    }

    public boolean isBluetoothSupported() {
        return bluetoothManager.isSupported();
    }

    public boolean isBluetoothEnabled() {
        return bluetoothManager.isEnabled();
    }

    public void disableAutoConnect() {
        autoConnect = false;
    }

    /**
     * Starts a scan when no fully connected link exists and a device is bound; the return value is
     * always true.
     */
    public boolean enableAutoConnect() {
        autoConnect = true;

        if (!BleHelper.getInstance().isConnected() && MyApplication.getInstance().getBoundDevice() != null) {
            setScanning(true);
        }

        return true;
    }

    /**
     * The DISCONNECTED event is raised before deviceAddress is cleared, because
     * updateConnectionState only accepts the stored address.
     */
    public void disconnect() {

        if (bluetoothGatt != null) {
            String address = bluetoothGatt.getDevice().getAddress();
            bluetoothGatt.close();
            updateConnectionState(address, BluetoothProfile.STATE_DISCONNECTED);
            bluetoothGatt = null;
            deviceAddress = null;
            connectionState = BluetoothProfile.STATE_DISCONNECTED;
            servicesDiscovered = false;
        }
    }

    /**
     * Same teardown as disconnect, but without updateConnectionState, so BleEventRegistry receives
     * no state event.
     */
    public void closeGatt() {
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
            deviceAddress = null;
            connectionState = BluetoothProfile.STATE_DISCONNECTED;
            servicesDiscovered = false;
        }
    }

    private final LocalBinder binder = new LocalBinder(this);

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        bluetoothManager = BluetoothAdapterManager.getInstance(this);
        mainHandler = new Handler(Looper.getMainLooper());

        noticeQueue = new LinkedList<>();

        // bleCore and scanController stay null on devices without Bluetooth support; setScanning
        // and onDestroy check for that.
        if (isBluetoothSupported()) {
            bleCore = new BleCore(this);
            bleCore.start();
            scanController = new ScanController(this, 10000, scanCallback, bleCore);
        }
        
        // The persistent notification opens MainActivity when tapped. startForeground makes this a
        // foreground service, which the system is much less likely to kill.
        Notification notification = new Notification(R.drawable.icon,getString(R.string.app_name), System.currentTimeMillis());
    	Intent notificationIntent = new Intent(this, MainActivity.class);
    	PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 4194304);
    	notification.setLatestEventInfo(this, getString(R.string.app_name), getString(R.string.ht_des), pendingIntent);
    	startForeground(1, notification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bleCore != null) {
            bleCore.stop();
        }
        // Closes the GATT with a DISCONNECTED event after bleCore stops and before the
        // notification is removed.
        disconnect();
        
        stopForeground(true);
        System.out.println("----BluetoothLeService----onDestroy()");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Notices of type 0 are dropped and all others are queued. With a valid bound device, a
        // live link schedules sending; otherwise a connection is started and the queue waits.
        if (isBluetoothSupported() && intent != null) {
            Tally tally = (Tally) intent.getSerializableExtra("notice");
            if (tally != null && tally.getType() != 0) {
                noticeQueue.add(tally);
            }
        }

        DeviceBinding bound = MyApplication.getInstance().getBoundDevice();
        if (bound != null && bound.isValid()) {
            if (isConnected()) {
                scheduleNextSend();
            } else {
                connect(bound.getAddress());
            }
        }

        // START_NOT_STICKY means the system does not restart the service with a null intent after
        // killing it.
        return Service.START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
