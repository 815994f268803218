/*
 * Handles GATT callbacks for the watch link and turns them into service broadcasts and state
 * changes. Connection changes are posted to the main handler and start service discovery. A
 * successful discovery starts a chain: the service enables one notification at a time, and each
 * descriptor write schedules the next 500 ms later. FFC0/FFC2 notifications carry 5B replies.
 * 20-byte packets from other characteristics carry history records, which drive a go/finish
 * handshake through the service's shared counter and pendingFlag.
 */
package com.obradex.htwatch.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import com.obradex.htwatch.model.ResponseData;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * GATT callback for the watch connection.
 */
class GattCallback extends BluetoothGattCallback {
    final BluetoothLeService service;


    GattCallback(BluetoothLeService service) { this.service = service; }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        final byte[] data = characteristic.getValue();
        System.out.println("onCharacteristicChanged received:" + Arrays.toString(data));

        // Only the service and characteristic UUIDs are checked here; the type tests below read
        // bytes 0 and 1 of the reply.
        if (characteristic.getService().getUuid().equals(BleConstants.serviceFfc0Uuid)
                && characteristic.getUuid().equals(BleConstants.charFfc2Uuid)) {

            if (data[1] == 0x40 && data[0] == 0x5B) {
                service.broadcast("com.obradex.action.device.time", gatt.getDevice().getAddress(), "同步时间成功!");
            }

            // The rays value is divided by 100 with integer division before broadcasting, so 4660
            // is sent as "46". It goes out under two actions, one of them for the sync flow.
            if (data[1] == 0x41 && data[0] == 0x5B) {
                BleCommandBuilder builder = new BleCommandBuilder();
                int rays = builder.parseRays(data);
                service.broadcast("com.obradex.action.device.rays", gatt.getDevice().getAddress(), String.valueOf(rays / 100));
                service.broadcast("com.obradex.action.device.sync.rays", gatt.getDevice().getAddress(), String.valueOf(rays / 100));
            }
        } else {
            // Any other characteristic is treated as history, and packets that are not 20 bytes
            // long are ignored.
            if (data.length == 20) {
                BleCommandBuilder builder = new BleCommandBuilder();
                ArrayList<ResponseData> list = builder.parseRecords(data); //packet数据解析
                if (list != null) {
                    boolean isComplete = false;
                    // Records before an end marker are broadcast one by one, with a running count
                    // from service.counter and their timestamp. The loop stops at the flag-1
                    // entry.
                    for (int i = 0; i < list.size(); i ++) {
                        ResponseData responseData = list.get(i);
                        if (responseData.getFlag() == 1) {
                            isComplete = true;
                            break;
                        }
                        service.broadcastWithTime("com.obradex.action.data.value", service.deviceAddress,
                                String.valueOf(++service.counter), responseData.getTimeStamp());
                    }
                    // At the end marker, calorie.value is always broadcast. calorie.finish, with
                    // the counter reset, is broadcast only when an earlier packet in this sync set
                    // pendingFlag.
                    if (isComplete) { //数据读取完毕
                        service.broadcast("com.obradex.action.calorie.value", gatt.getDevice().getAddress(), String.valueOf(""));
                        if (service.pendingFlag) {
                            //清空计数
                            service.counter = 0;
                            //重置继续同步标志
                            service.pendingFlag = false;
                            service.broadcast("com.obradex.action.calorie.finish", gatt.getDevice().getAddress(), String.valueOf(1));
                        }

                    } else {
                        // No end marker means more data follows, so pendingFlag is set. calorie.go
                        // carries the number of entries in this packet, which is 0 when both
                        // records were dropped.
                        service.pendingFlag = true;
                        Log.e("BleTrace", "发送继续同步");
                        service.broadcast("com.obradex.action.calorie.go", gatt.getDevice().getAddress(), String.valueOf(list.size()));
                    }
                }
            }
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // A failed read is broadcast as a null version.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // Any successful read is reported as the version, whatever characteristic was read,
            // decoded as one char per byte.
            String versionName = new BleCommandBuilder().bytesToString(characteristic.getValue());
            System.out.println("onCharacteristicRead-" + Arrays.toString(characteristic.getValue()));
            service.broadcast("com.obradex.action.version", gatt.getDevice().getAddress(), versionName);
        } else {
            service.broadcast("com.obradex.action.version", gatt.getDevice().getAddress(), null);
            System.out.println("版本号获取失败");
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            final byte[] data = characteristic.getValue();
            System.out.println("onCharacteristicWrite received:" + Arrays.toString(data));
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        final String address = gatt.getDevice().getAddress();
        // Every state change reaches updateConnectionState on the main handler, whatever the
        // status.
        service.mainHandler.post(new ConnectionStateTask(this, address, newState));

        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Log.i("BluetoothLeService", "Connected to GATT server.");
                service.broadcast("com.obradex.action.device_connected", gatt.getDevice().getAddress(), "连接成功!");
                // Attempts to discover services after successful connection.
                if (gatt.discoverServices()) {
                    Log.i("BluetoothLeService", "the remote service discovery has been started.");
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {

                Log.i("BluetoothLeService", "Disconnected from GATT server.");
                service.broadcast("com.obradex.action.device_disconnected", gatt.getDevice().getAddress(), "连接失败!");
            }
        } else {
            System.out.println("---status:" + status);
            // On a failed status the link is closed and auto-connect restarted, but only when the
            // service is not connected and auto-connect is still enabled.
            if (!service.isConnected()) {
                if (service.autoConnect) {
                    service.closeGatt();
                    service.enableAutoConnect(); //监听链接
                }
            }
        }
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            System.out.println("onDescriptorRead-" + Arrays.toString(descriptor.getValue()));
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        // A successful write to a configuration descriptor records whether notifications are now
        // on. For FFB2 this goes into notificationStage and for FFC2 into secondStageDone,
        // comparing only the first byte with the enable value 0x01. Whatever the status,
        // RefreshTask then asks the service for the next notification 500 ms later.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (BleConstants.descriptorConfigUuid
                    .equals(descriptor.getUuid())) {
                if (BleConstants.charFfb2Uuid
                        .equals(descriptor.getCharacteristic()
                                .getUuid())) {
                    service.notificationStage = (descriptor
                            .getValue()[0] == BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE[0]);

                } else if (BleConstants.charFfc2Uuid
                        .equals(descriptor.getCharacteristic()
                                .getUuid())) {
                    service.secondStageDone = (descriptor
                            .getValue()[0] == BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE[0]);

                }
            }
        } else {
            Log.d("BleTrace",
                    "Descriptor write error: " + status);
        }

        // Enable the next notification after a short delay
        service.mainHandler.postDelayed(new RefreshTask(this), 500);
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        super.onReadRemoteRssi(gatt, rssi, status);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            System.out.println("onReadRemoteRssi-" + rssi);
        }
    }

    @Override
    public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
        super.onReliableWriteCompleted(gatt, status);
        System.out.println("onReliableWriteCompleted-");
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // ServicesReadyTask runs whether or not discovery succeeded, so servicesDiscovered is set
        // and scheduleNextSend is called even after a failed discovery.
        service.mainHandler.post(new ServicesReadyTask(this, gatt.getDevice().getAddress(), status));

        if (status == BluetoothGatt.GATT_SUCCESS) {
            // On success, ReconnectTask starts the notification chain 500 ms later.
            service.mainHandler.postDelayed(new ReconnectTask(this), 500);
        }

        final String address = gatt.getDevice().getAddress();
        // Once discovery succeeds for the service's own device, auto-connect is switched off.
        // While it stays off, scan finishes, found devices and failed states no longer reconnect.
        if (address.equals(service.deviceAddress) && status == BluetoothGatt.GATT_SUCCESS) {
            service.autoConnect = false;
            service.broadcast("com.obradex.action.device_gatt_services_discovered", gatt.getDevice().getAddress(), "连接失败!");
        }
    }
}
