/*
 * Two helpers used by every test class. resetStatics runs after each test: it nulls the static
 * instance field of several singletons, empties the BLE event registry's listener collection and
 * clears the call flag, so nothing from one test reaches the next. waitFor polls a condition while
 * running the main looper, for results that other threads post back to it.
 */
package com.obradex.htwatch;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obradex.htwatch.ble.event.BleEventRegistry;
import com.obradex.htwatch.receiver.SmsPhoneReceiver;

import java.lang.reflect.Field;
import java.util.Collection;

import java.util.function.BooleanSupplier;

/**
 * Waits for work that other threads (Volley, downloads) hand back to the main looper, and clears
 * the app's singletons between tests: Robolectric gives each test a new Application in the same
 * class loader, where a phone would start a new process.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Call from each test class's @After. */
    public static void resetStatics() throws Exception {
        // Each named class must declare a static field called instance; a missing class or field
        // throws here and fails the @After.
        for (String name : new String[]{"com.obradex.htwatch.ble.BleHelper", "com.obradex.htwatch.ui2.LoadingDialog",
                "com.obradex.htwatch.db.dao.DatabaseManager", "com.obradex.htwatch.ui.base.ActivityStack",
                "zh.mytech4.bluetooth.BluetoothAdapterManager"}) {
            Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // The registry object stays, but its listeners collection is emptied, so listeners added
        // in a finished test no longer receive events.
        Field listeners = BleEventRegistry.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((Collection<?>) listeners.get(BleEventRegistry.getInstance())).clear();
        SmsPhoneReceiver.callInProgress = false;
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A ten-second deadline, with the condition rechecked every 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            // Sleeping gives the worker threads time to finish; idling then runs whatever they
            // posted to the main looper, where the reply callbacks are delivered.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so a condition that turned true on the last pass still
        // passes; otherwise the test fails with timed out.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
