package com.obradex.htwatch.screens;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.obradex.htwatch.MyApplication;
import com.obradex.htwatch.R;
import com.obradex.htwatch.ble.BleHelper;
import com.obradex.htwatch.ble.BluetoothLeService;
import com.obradex.htwatch.db.dao.DatabaseManager;
import com.obradex.htwatch.model.UserProfile;
import com.obradex.htwatch.ui.MainActivity;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import zh.mytech4.bluetooth.BluetoothAdapterManager;

/** Setup shared by the screen tests: a current user made through the app's own code, and the main screen. */
final class Fixture {

    /** Forgets the app singletons a previous test in this sandbox left pointing at its application. */
    private static void resetSingletons() throws ReflectiveOperationException {
        for (Class<?> type : new Class<?>[] {DatabaseManager.class, BleHelper.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        BluetoothAdapterManager.reset(null);
    }

    static UserProfile signIn(int sex) throws ReflectiveOperationException {
        resetSingletons();
        MyApplication app = MyApplication.getInstance();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // bindService hands back the service's own binder, as on a device.
        BluetoothLeService service = Robolectric.buildService(BluetoothLeService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BluetoothLeService.class), service.onBind(null));
        UserProfile user = new UserProfile();
        user.setUserName("ann@example.com");
        user.setNickName("Ann");
        user.setPassWord("secret");
        user.setBirthDay("1990-05-12");
        user.setHeight(170);
        user.setWeight(60);
        user.setSex(sex);
        user.setDefaultUser(1);
        DatabaseManager.getInstance().saveUser(user);
        app.setUserProfile(user);
        return user;
    }

    /** A square picture file, as a camera, gallery or crop app would leave it. */
    static File picture(File file, int size) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A view of the page MainActivity shows; the menu has views with the same ids. */
    static View page(Activity main, int id) {
        return main.findViewById(R.id.fragment_content).findViewById(id);
    }

    static int drawableRes(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    static int shownWidth(ImageView image) {
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
    }

    /** MainActivity as the launcher opens it for a signed-in user. Its device registration on the server is not awaited. */
    static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The request to switch Bluetooth on, made on every start.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }
}
