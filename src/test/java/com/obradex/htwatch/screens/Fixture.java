/*
 * Helpers for the screen tests. signIn saves a user through DatabaseManager and sets it as the
 * app's current profile. startMain opens MainActivity and drains the main looper. page,
 * drawableRes and shownWidth read back what a screen shows. Tests call signIn before startMain so
 * the main screen has a current user.
 */
package com.obradex.htwatch.screens;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.obradex.htwatch.MyApplication;
import com.obradex.htwatch.R;
import com.obradex.htwatch.db.dao.DatabaseManager;
import com.obradex.htwatch.model.UserProfile;
import com.obradex.htwatch.ui.MainActivity;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Setup shared by the screen tests: a current user made through the app's own code, and the main screen. */
final class Fixture {

    /** With the Watch rule in the test class, which binds the service and clears the app's singletons. */
    static UserProfile signIn(int sex) {
        MyApplication app = MyApplication.getInstance();
        UserProfile user = new UserProfile();
        user.setUserName("ann@example.com");
        user.setNickName("Ann");
        user.setPassWord("secret");
        user.setBirthDay("1990-05-12");
        user.setHeight(170);
        user.setWeight(60);
        user.setSex(sex);
        // setDefaultUser(1) marks this user as the default, as a signed-in user is stored.
        user.setDefaultUser(1);
        DatabaseManager.getInstance().saveUser(user);
        // Saved first and then set on the app, so both the database and the app hold this user.
        app.setUserProfile(user);
        return user;
    }

    /** A square picture file, as a camera, gallery or crop app would leave it. */
    static File picture(File file, int size) throws IOException {
        // mkdirs creates missing parent folders; PNG is lossless, so the quality argument 100 has
        // no effect, and a size of 110 gives a 110 by 110 image.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A view of the page MainActivity shows; the menu has views with the same ids. */
    static View page(Activity main, int id) {
        // Searching inside fragment_content first keeps the menu's view with the same id from
        // being found instead.
        return main.findViewById(R.id.fragment_content).findViewById(id);
    }

    static int drawableRes(ImageView image) {
        // The resource id Robolectric recorded when creating the drawable, so tests can compare it
        // with R.drawable values.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    static int shownWidth(ImageView image) {
        // The cast holds only when the image shows a BitmapDrawable, as it does for a picture
        // loaded from a file.
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
    }

    /** MainActivity as the launcher opens it for a signed-in user. Its device registration on the server is not awaited. */
    static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work posted during setup so the views are settled before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        // The request to switch Bluetooth on, made on every start.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }
}
