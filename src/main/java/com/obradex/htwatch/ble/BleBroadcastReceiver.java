/*
 * Routes the app-wide broadcasts sent by BluetoothLeService to BleHelper by matching each action
 * string against the set that BleHelper registers. Lifecycle actions mostly just log. A connection
 * stores the bound device in MyApplication, a drop may trigger a reconnect, and service discovery
 * starts the handshake with a time sync write and a model number read. Data actions pass the
 * string extra, stored under the action name itself, to BleHelper's listener fields or notify
 * methods. The calorie actions also write follow-up commands back to the device.
 */
package com.obradex.htwatch.ble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.obradex.htwatch.MyApplication;
import com.obradex.htwatch.model.DeviceBinding;
import com.obradex.htwatch.model.UserProfile;

class BleBroadcastReceiver extends BroadcastReceiver {
    /**
     * Shared helper whose package-private fields (service, bluetoothManager and the listener
     * fields) this receiver reads directly.
     */
    final BleHelper helper;

    BleBroadcastReceiver(BleHelper bleHelper) {
        this.helper=bleHelper;
    }

    @Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		// Each branch matches one action added in BleHelper.registerDeviceReceiver; registered
		// actions with no branch here, such as the signal and electric ones, arrive and are
		// ignored.
		if (action.equals("com.obradex.action.device_found")) {
			String address = intent.getExtras().getString("device_address", null);
			helper.log("发现设备！");
		} else if (action.equals("com.obradex.action.device_scanning")) {
			helper.log("正在扫描！");
		} else if (action.equals("com.obradex.action.device_stop_scan")) {
			helper.log("停止扫描！");
		} else if (action.equals("com.obradex.action.device_connected")) {
			helper.log("设备连接上！");

			// Builds the binding from the address extra with a fixed name and stores it, so later
			// disconnect events and the service's auto-connect have a device to compare against.
			final DeviceBinding bound = new DeviceBinding();
			bound.setAddress(intent.getExtras().getString("device_address", null));
			bound.setName("TS03");
			MyApplication.getInstance().setBoundDevice(bound);
		} else if (action.equals("com.obradex.action.device_disconnected")) {
			helper.log("设备断开连接！");

			final String address = intent.getExtras().getString("device_address", null);

			// A reconnect happens only when the drop was not user-requested, Bluetooth is on, a
			// device is bound, the helper reports no live connection and the dropped address
			// equals the bound one. A manual disconnect instead clears the service's auto-connect
			// flag, so scanning is not restarted.
			if (!MyApplication.getInstance().isManualDisconnect()) {
				if (helper.bluetoothManager.isEnabled() && (MyApplication.getInstance().getBoundDevice() != null) && !helper.isConnected() && address.equals(MyApplication.getInstance().getBoundDevice().getAddress())) {
					helper.reconnect();
				}
			} else {
				helper.service.disableAutoConnect();
			}
		} else if (action.equals("com.obradex.action.device_gatt_services_discovered")) {
			// Auto-connect is switched off before any command is sent, because the link is now up;
			// sendCommand only goes through once the service counts discovery as done.
			helper.service.disableAutoConnect();
			helper.log("设备     服务     连接上！");
			helper.sendCommand(new BleCommandBuilder().buildTimeSyncCommand(),BleConstants.serviceFfc0Uuid, BleConstants.charFfc1Uuid, true);

			// Null bytes with write false make the service start a read of the model number
			// characteristic instead of a write.
			BleHelper.getInstance().sendCommand(null, BleConstants.serviceDeviceInfoUuid, BleConstants.charModelNumberUuid, false);
		} else if (action.equals("com.obradex.action.device.rays")) {
			Bundle bundle = intent.getExtras();
			String address = bundle.getString("device_address", null);
			String values = bundle.getString("com.obradex.action.device.rays");

			if (helper.rayListener != null) {
				helper.rayListener.onRaysValue(values);
			}

		}else if (action.equals("com.obradex.action.device.sync.rays")) {
			Log.e("BleDebug", "Profile.ACTION_RAYS_SYNC_VALUE");
			String values = intent.getExtras().getString("com.obradex.action.device.sync.rays");

			if (helper.syncRayListener != null) {
				helper.syncRayListener.onRaysSyncValue(values);
			}

		} else if (action.equals("com.obradex.action.device.time")) {
			helper.log("同步时间成功！");
		} else if (action.equals("com.obradex.action.calorie.go")) {
			Log.e("BleDebug", "Profile.ACTION_CALORIE_GO");
			String num = intent.getExtras().getString("com.obradex.action.calorie.go");
			helper.notifyCalorieGo(num);

			// Each calorie "go" update is answered by writing command two to the ffb1
			// characteristic, after the listeners have been notified.
			helper.sendCommand(new BleCommandBuilder().buildCommandTwo(),BleConstants.serviceFfb0Uuid, BleConstants.charFfb1Uuid, true);
		} else if (action.equals("com.obradex.action.calorie.value")) {
			String num = intent.getExtras().getString("com.obradex.action.calorie.value");
			helper.notifyCalorieValue(num);
		} else if (action.equals("com.obradex.action.calorie.finish")) {

			String tag = intent.getExtras().getString("com.obradex.action.calorie.finish");
			// Only a finish tag of "1" triggers command three; any other tag is ignored.
			if (tag.equals("1")) {
				helper.sendCommand(new BleCommandBuilder().buildCommandThree(),BleConstants.serviceFfb0Uuid, BleConstants.charFfb1Uuid, true);
			}

		} else if (action.equals("com.obradex.action.data.value")) {
			 Bundle bundle = intent.getExtras();
			 String data = bundle.getString("com.obradex.action.data.value");
			// getLong returns 0 when the broadcast carried no timestamp extra.
			long timeStamp = bundle.getLong("timeStamp");
			helper.notifyData(data,timeStamp);
		} else if (action.equals("com.obradex.action.version")) {

			Bundle bundle = intent.getExtras();
			String address = bundle.getString("device_address", null);
			String version = bundle.getString("com.obradex.action.version");

			System.out.println("版本号:" + version);

			// A null version skips saving and server binding, but it is still passed to
			// versionListener below.
			if (version != null) {

				UserProfile profile = MyApplication.getInstance().getUserProfile();

				// The version is saved into the profile before bindHardwareVersion runs, which
				// reads the user name from that same profile.
				if (profile != null) {
					profile.setHardwareNum(version);

					MyApplication.getInstance().saveUserProfile(profile);

					helper.bindHardwareVersion(version);
				}
			}

			if (helper.versionListener != null) {
				helper.versionListener.onResponse(version);
			}
		}
	}
}
