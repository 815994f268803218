/*
 * Finds the launcher activity through the package manager's launch intent and starts it under
 * Robolectric. It then runs the main looper so that activity can start the next one, builds that
 * next activity from its recorded intent, and checks it is GuideActivity. The test stores no user
 * first. Both class names are printed along the way.
 */
package com.obradex.htwatch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.obradex.htwatch.ui.GuideActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The app's start: the manifest's launcher intent under Robolectric. Run alone it is the README's
 * start command, printing the screen the app lands on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.resetStatics();
    }

    @Test
    public void launcherOpensGuideWhenNobodyIsLoggedIn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Class.forName plus asSubclass turns the component's class name into an activity class;
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started: " + splash.getClass().getName());

        // Runs two seconds of main-looper time so work the first activity posted with a delay can
        // start the next one; if that delay were longer, next would be null and the lines below
        // would throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // Robolectric only records started activities, so the intent is taken here and its
        // activity built by hand.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        System.out.println("Landed on: " + screen.getClass().getName());
        assertEquals(GuideActivity.class, screen.getClass());
    }
}
