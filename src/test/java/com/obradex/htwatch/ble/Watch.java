/*
 * Puts a simulated BLE watch under the app. before() builds the watch's services, and intercepts
 * every GATT connection to the device: it saves the app's callback and puts a Recorder between the
 * shadow and the app. It also binds the real BluetoothLeService, and after() resets the statics.
 * Tests push events into the app through the saved callback (notify, read) or the gatt shadow
 * (accept, drop). They read back what the app wrote from the per-UUID lists that Recorder fills.
 * Each step ends by idling the main looper, so the app's posted reactions have run before the next
 * assertion.
 */
package com.obradex.htwatch.ble;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.obradex.htwatch.MyApplication;
import com.obradex.htwatch.R;
import com.obradex.htwatch.TestSupport;
import com.obradex.htwatch.model.DeviceBinding;
import com.obradex.htwatch.model.UserProfile;
import com.obradex.htwatch.ui.BeforeScanActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The watch "TS03" played on Robolectric's Bluetooth shadows (the device itself is not rebuilt).
 * Use it as a rule: {@code @Rule public final Watch watch = new Watch();}. Before each test it
 * switches BLE on and hands the real BluetoothLeService to BleHelper's bindService; after it, it
 * clears the app's static singletons (TestSupport.resetStatics). When the app
 * connects, the watch offers FFB0/FFC0/FFD0/180A and records every value the app writes.
 * <ul>
 * <li>user(name), bind(): a logged-in user and a stored binding to this watch;</li>
 * <li>home(): BeforeScanActivity (starts the link), "skip" to MainActivity, whose Home page
 * reconnects a bound watch, which is then found and connected; open(from): the next activity;</li>
 * <li>scan(): the watch advertises, one result on each running LE scan;</li>
 * <li>accept(): the latest connection comes up (services found, notifications on, 2 s run);
 * drop(): it goes down without the app asking; connects(): connections made; gatt(): the latest;</li>
 * <li>notify("FFB2", bytes...): a notification; read(version): the 2A28 reply;</li>
 * <li>written("FFC1"): the values written to a characteristic (for FFB2/FFC2: to its 2902
 * descriptor); startedService(): runs the app's startService calls on the service;
 * idle(ms): runs the main looper that long.</li>
 * </ul>
 */
public final class Watch extends ExternalResource {

    /**
     * The device's hardware address; bind() stores the same one, so a bound app reconnects to this
     * device.
     */
    public static final String ADDRESS = "C0:FF:EE:00:00:03";

    /**
     * The one service instance whose binder bindService returns; startedService also feeds start
     * intents to it.
     */
    private BluetoothLeService service;
    private BluetoothDevice device;
    /**
     * The app's own GATT callback, captured when it connects; notify and read call it directly and
     * throw NullPointerException before any connection.
     */
    private BluetoothGattCallback app;
    /**
     * Every characteristic keyed by UUID, filled by offer; notify and read look up values here.
     */
    private final Map<UUID, BluetoothGattCharacteristic> chars = new HashMap<>();
    private final List<BluetoothGattService> services = new ArrayList<>();
    /**
     * One list per characteristic, created with it, so written returns an empty list for a known
     * UUID never written, and null for an unknown one.
     */
    private final Map<UUID, List<byte[]>> writes = new HashMap<>();

    @Override
    protected void before() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        // Declares BLE support and turns the adapter on, so the app finds a usable adapter.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // Three services with a writable and a notifying characteristic each, and 180A with only
        // the readable 2A28.
        offer("FFB0", "FFB1", "FFB2");
        offer("FFC0", "FFC1", "FFC2");
        offer("FFD0", "FFD1", "FFD2");
        offer("180A", null, "2A28");
        device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName("TS03");
        // Runs on each connectGatt to this device, before the app gets any callback.
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            ShadowBluetoothGatt shadow = shadowOf(gatt);
            app = shadow.getGattCallback();
            // The shadow now reports connection, discovery and write results to Recorder, which
            // logs writes and forwards each call to the saved app callback.
            shadow.setGattCallback(new Recorder());
            for (BluetoothGattService s : services) {
                shadow.addDiscoverableService(s);
            }
            // Notifications may be enabled only on FFB2 and FFC2; FFD2 is offered but not allowed.
            shadow.allowCharacteristicNotification(chars.get(uuid("FFB2")));
            shadow.allowCharacteristicNotification(chars.get(uuid("FFC2")));
        });
        service = Robolectric.buildService(BluetoothLeService.class).create().get();
        // bindService for this component returns this service's binder, so the app talks to this
        // exact instance.
        shadowOf(context).setComponentNameAndServiceForBindService(
                new ComponentName(context, BluetoothLeService.class), service.onBind(null));
    }

    @Override
    protected void after() {
        try {
            // ExternalResource.after cannot throw checked exceptions, so reflection failures are
            // wrapped.
            TestSupport.resetStatics();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The 16-bit Bluetooth UUID "FFB1" etc. in the base UUID. */
    public static UUID uuid(String short16) {
        // For example, FFB1 becomes 0000ffb1-0000-1000-8000-00805f9b34fb.
        return UUID.fromString("0000" + short16.toLowerCase() + "-0000-1000-8000-00805f9b34fb");
    }

    /**
     * With write null, the service gets one readable characteristic (180A, 2A28). Otherwise it
     * gets a writable one plus a notifying one carrying the 2902 client configuration descriptor,
     * which the app writes to enable notifications.
     */
    private void offer(String id, String write, String other) {
        BluetoothGattService s = new BluetoothGattService(uuid(id), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        if (write != null) {
            s.addCharacteristic(characteristic(write, BluetoothGattCharacteristic.PROPERTY_WRITE
                    | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE));
        }
        boolean read = write == null;
        BluetoothGattCharacteristic c = characteristic(other, read ? BluetoothGattCharacteristic.PROPERTY_READ
                : BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        if (!read) {
            c.addDescriptor(new BluetoothGattDescriptor(uuid("2902"), BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        s.addCharacteristic(c);
        services.add(s);
    }

    private BluetoothGattCharacteristic characteristic(String id, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid(id), properties, 0);
        chars.put(c.getUuid(), c);
        // Each list is created with its characteristic, so Recorder can add to it without a null
        // check.
        writes.put(c.getUuid(), new ArrayList<>());
        return c;
    }

    public static UserProfile user(String name) {
        UserProfile user = new UserProfile();
        user.setUserName(name);
        user.setNickName(name);
        user.setPassWord("secret");
        user.setDefaultUser(1);
        MyApplication.getInstance().saveUserProfile(user);
        return user;
    }

    public static void bind() {
        DeviceBinding binding = new DeviceBinding();
        binding.setAddress(ADDRESS);
        binding.setName("TS03");
        MyApplication.getInstance().setBoundDevice(binding);
    }

    public Activity home() {
        Activity before = Robolectric.buildActivity(BeforeScanActivity.class).setup().get();
        // Runs BeforeScanActivity's start-up work before skip is clicked.
        idle(0);
        before.findViewById(R.id.right_tv).performClick();
        Activity main = open(before);
        // A watch is only scanned for and accepted when bind() stored one; without it, home just
        // returns MainActivity.
        if (MyApplication.getInstance().getBoundDevice() != null) {
            scan();
            accept();
        }
        return main;
    }

    public static Activity open(Activity from) {
        // A missing started intent makes the next line throw NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            idle(0);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public void scan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The list is copied first, since a callback that stops its scan changes the shadow's list
        // during the loop.
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            // Signal strength -60 and an empty scan record; the app identifies the device object,
            // named TS03 in before().
            scan.onLeScan(device, -60, new byte[0]);
        }
        idle(0);
    }

    public int connects() {
        return shadowOf(device).getBluetoothGatts().size();
    }

    public BluetoothGatt gatt() {
        List<BluetoothGatt> all = shadowOf(device).getBluetoothGatts();
        // The latest connection; throws IndexOutOfBoundsException if the app never connected.
        return all.get(all.size() - 1);
    }

    public void accept() {
        shadowOf(gatt()).notifyConnection(ADDRESS);
        // The looper time lets the app run the service discovery and 2902 writes that follow a
        // connection.
        idle(2000);
    }

    public void drop() {
        shadowOf(gatt()).notifyDisconnection(ADDRESS);
        idle(0);
    }

    public void notify(String id, int... packet) {
        BluetoothGattCharacteristic c = chars.get(uuid(id));
        byte[] value = new byte[packet.length];
        for (int i = 0; i < value.length; i++) {
            // Each int keeps only its low 8 bits, so 0xFF becomes byte -1 and 500 becomes 0xF4.
            value[i] = (byte) packet[i];
        }
        c.setValue(value);
        // Calls the app's callback directly with the latest gatt, bypassing the shadow and
        // Recorder.
        app.onCharacteristicChanged(gatt(), c);
        idle(0);
    }

    public void read(String version) {
        BluetoothGattCharacteristic c = chars.get(uuid("2A28"));
        c.setValue(version);
        // Reports a successful read of 2A28 straight to the app's callback.
        app.onCharacteristicRead(gatt(), c, BluetoothGatt.GATT_SUCCESS);
        idle(0);
    }

    public List<byte[]> written(String id) {
        return writes.get(uuid(id));
    }

    public void startedService() {
        Intent intent;
        // Drains every startService intent queued on the application and delivers each to the
        // service, with flags and start id 0.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            service.onStartCommand(intent, 0, 0);
        }
        // One second of looper time for work the service posts while handling them.
        idle(1000);
    }

    public static void idle(long ms) {
        // Advances the looper clock by ms and runs every task due by then; 0 runs only what is due
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Records writes, passes everything the shadow reports on to the app's GattCallback. */
    private final class Recorder extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            app.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Keyed by the descriptor's characteristic, so written("FFB2") holds the 2902 writes.
            // The value is cloned so later writes cannot change what was logged.
            writes.get(descriptor.getCharacteristic().getUuid()).add(descriptor.getValue().clone());
            app.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            // Cloned because the app may reuse the characteristic's value array for its next
            // write.
            writes.get(c.getUuid()).add(c.getValue().clone());
            app.onCharacteristicWrite(gatt, c, status);
        }
    }
}
