/*
 * Stores a default user in the database and clears what the application holds in memory: its
 * request sender and its user profile. It then starts SplashActivity and runs the looper for two
 * seconds. The test expects MainActivity to be started and the profile to be reloaded from the
 * database.
 */
package com.obradex.htwatch.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obradex.htwatch.MyApplication;
import com.obradex.htwatch.TestSupport;
import com.obradex.htwatch.db.dao.DatabaseManager;
import com.obradex.htwatch.model.UserProfile;
import com.obradex.htwatch.ui.MainActivity;
import com.obradex.htwatch.ui.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.resetStatics();
    }

    @Test
    public void splashOpensMainForTheUserThatLoggedInLast() throws Exception {
        UserProfile user = new UserProfile();
        user.setUserName("hal@example.com");
        user.setNickName("Hal");
        user.setPassWord("secret");
        // setDefaultUser(1) marks this row as the user the splash should pick.
        user.setDefaultUser(1);
        DatabaseManager.getInstance().saveUser(user);
        // A new process: the application holds nothing of the last run, only the database does.
        MyApplication app = MyApplication.getInstance();
        Field sender = MyApplication.class.getDeclaredField("requestSender");
        sender.setAccessible(true);
        // requestSender is private, so reflection nulls it; the splash path must then work without
        // a sender left from earlier.
        sender.set(app, null);
        app.setUserProfile(null);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds of looper time lets the splash's delayed work run before the started intent
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The profile was null before the splash ran, so this name can only have come from the
        // database.
        assertEquals("hal@example.com", app.getUserProfile().getUserName());
    }
}
