/*
 * Opens MainActivity for a stored user, with the Watch rule set up and the server running.
 * Standard output is captured until a device-status line appears. The test passes when that status
 * is 1 and the activity has not finished itself.
 */
package com.obradex.htwatch.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obradex.htwatch.TestSupport;
import com.obradex.htwatch.ble.Watch;
import com.obradex.htwatch.ui.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainRegistrationTest {

    @Rule
    public final Watch watch = new Watch();

    @Test
    public void mainRegistersTheDeviceWithTheServerAndStaysOpen() throws Exception {
        StandInServer.start();
        Watch.user("gus@example.com");
        // DeviceStatusListener prints the status it read; nothing else shows a status 1 reply.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The autoflush stream over a byte buffer lets printed.toString() show everything written
        // so far while the test polls it.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The test first waits for any status line, then checks its value, so a status other
            // than 1 fails on the assertion rather than by timing out.
            TestSupport.waitFor(() -> printed.toString().contains("device-status:"));
            assertTrue(printed.toString().contains("device-status:1"));
            assertFalse(main.isFinishing());
        } finally {
            // Restored in finally, so a failing assertion does not leave System.out captured for
            // later tests.
            System.setOut(out);
        }
    }
}
