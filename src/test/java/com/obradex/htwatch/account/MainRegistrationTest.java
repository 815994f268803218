package com.obradex.htwatch.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.obradex.htwatch.MyApplication;
import com.obradex.htwatch.TestSupport;
import com.obradex.htwatch.ble.BluetoothLeService;
import com.obradex.htwatch.model.UserProfile;
import com.obradex.htwatch.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainRegistrationTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.resetStatics();
    }

    @Test
    public void mainRegistersTheDeviceWithTheServerAndStaysOpen() throws Exception {
        StandInServer.start();
        MyApplication app = MyApplication.getInstance();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class),
                Robolectric.buildService(BluetoothLeService.class).create().get().onBind(null));
        UserProfile user = new UserProfile();
        user.setUserName("gus@example.com");
        user.setNickName("Gus");
        user.setPassWord("secret");
        app.saveUserProfile(user);
        // DeviceStatusListener prints the status it read; nothing else shows a status 1 reply.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestSupport.waitFor(() -> printed.toString().contains("device-status:"));
            assertTrue(printed.toString().contains("device-status:1"));
            assertFalse(main.isFinishing());
        } finally {
            System.setOut(out);
        }
    }
}
