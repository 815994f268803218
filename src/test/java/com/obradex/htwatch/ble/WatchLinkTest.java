/*
 * Drives the app's watch connection under Robolectric through the Watch rule. Each test names a
 * user with Watch.user and may bind a watch. It then steps the link with scan, accept, drop and
 * notify, and checks four things: what the app wrote to each characteristic, how many connects it
 * made, what the screens show, and what DatabaseManager keeps. Watch.idle is called with a delay
 * before checks that depend on posted work, such as the 10000 before the can't-find status.
 */
package com.obradex.htwatch.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.obradex.htwatch.MyApplication;
import com.obradex.htwatch.R;
import com.obradex.htwatch.TestSupport;
import com.obradex.htwatch.db.dao.DatabaseManager;
import com.obradex.htwatch.ui.BeforeScanActivity;
import com.obradex.htwatch.ui.MainActivity;
import com.obradex.htwatch.ui.setting.SettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

import standin.StandInServer;

/** The watch link, pairing, unbinding, the connect handshake, reconnecting. */
@RunWith(RobolectricTestRunner.class)
public class WatchLinkTest {

    /**
     * JUnit applies the public rule around every test; the instance calls (home, scan, accept,
     * written, connects, gatt) act on the link it holds.
     */
    @Rule
    public final Watch watch = new Watch();

    /**
     * Returns the view's text as a String so it can be compared with getString results; the cast
     * fails if the id names a view that is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void secondInitLeavesOneLink() {
        Watch.user("ann");
        Watch.bind();
        watch.home();
        // A 20-byte notification on FFB2 after home() triggers the time sync and go-ack; if the
        // link had been set up twice, each write would appear twice, so the exact count of 1
        // catches a duplicate.
        watch.notify("FFB2", new int[20]);
        assertEquals("one time sync", 1, watch.written("FFC1").size());
        assertEquals("one go-ack", 1, watch.written("FFB1").size());
    }

    @Test
    public void firstPairingBindsTheWatchAndOpensMain() {
        Watch.user("ann");
        // setup() runs create, start and resume; idle(0) then lets posted startup work run before
        // the scan button is clicked.
        Activity before = Robolectric.buildActivity(BeforeScanActivity.class).setup().get();
        Watch.idle(0);
        before.findViewById(R.id.scan_btn).performClick();
        // All later scan-screen checks use the activity returned here.
        Activity scan = Watch.open(before);
        watch.scan();
        watch.accept();
        assertEquals(scan.getString(R.string.begin_experience), text(scan, R.id.scan_btn));
        MyApplication app = MyApplication.getInstance();
        // The default user is reloaded from the database so getBoundDevice reflects what was
        // stored, not only what the scan screen held in memory.
        app.setUserProfile(DatabaseManager.getInstance().findDefaultUser());
        assertTrue("binding kept for the next start", app.getBoundDevice().isValid());
        scan.findViewById(R.id.scan_btn).performClick();
        // After pairing, the same button leads to MainActivity rather than scanning again.
        assertEquals(MainActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstPairingReportsNoWatch() {
        Watch.user("ann");
        Activity before = Robolectric.buildActivity(BeforeScanActivity.class).setup().get();
        Watch.idle(0);
        before.findViewById(R.id.scan_btn).performClick();
        Activity scan = Watch.open(before);
        // With no scan result the status shows can_not_find, and no connect was attempted.
        Watch.idle(10000);
        assertEquals(scan.getString(R.string.can_not_find), text(scan, R.id.scan_status_tv));
        assertEquals(0, watch.connects());
        // With the adapter off, the same button shows the prompt_ble_not_on toast instead of
        // scanning.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        before.findViewById(R.id.scan_btn).performClick();
        Watch.open(before);
        assertEquals(scan.getString(R.string.prompt_ble_not_on), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsPairsAgainAndUnbinds() {
        Watch.user("ann");
        watch.home();
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.bind_watch_rl).performClick();
        Activity scan = Watch.open(settings);
        watch.scan();
        watch.accept();
        // When opened from settings, accepting finishes the scan screen instead of changing its
        // button, and the binding is stored under the user name.
        assertTrue(scan.isFinishing());
        assertTrue(DatabaseManager.getInstance().findBinding("ann").isValid());

        // A second click on the row while bound asks for confirmation; the positive button
        // unbinds, which closes the GATT and clears the stored binding and the app's bound device.
        settings.findViewById(R.id.bind_watch_rl).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Watch.idle(0);
        assertTrue(shadowOf(watch.gatt()).isClosed());
        assertNull(DatabaseManager.getInstance().findBinding("ann"));
        assertNull(MyApplication.getInstance().getBoundDevice());
    }

    /**
     * Reads the whole response body as UTF-8; used both to register the user and to poll the login
     * reply.
     */
    private static String server(String call) throws Exception {
        try (InputStream in = new URL("http://dl.watchvendor.example/open/" + call).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void connectSetsTheClockAndBindsTheFirmwareVersion() throws Exception {
        // Started before the first request so registration and the later login poll have a server
        // to answer.
        StandInServer.start();
        server("registUser.action?userName=bob&password=secret");
        Watch.user("bob");
        Watch.bind();
        watch.home();
        // The first write to each notify characteristic is {1, 0}, the standard
        // enable-notification descriptor value.
        assertArrayEquals("notifications on", new byte[] {1, 0}, watch.written("FFB2").get(0));
        assertArrayEquals(new byte[] {1, 0}, watch.written("FFC2").get(0));
        byte[] sync = watch.written("FFC1").get(0);
        // The first two bytes, read big-endian, must equal 0x5A40; byte 2 is not checked.
        assertEquals(0x5A40, (sync[0] & 0xff) << 8 | sync[1]);
        // Bytes 3 to 6 form an unsigned little-endian count; the top byte is widened to long so
        // values from 2^31 up stay positive; for example 0x10, 0, 0, 0 gives 16.
        long sent = (sync[3] & 0xff) | (sync[4] & 0xff) << 8 | (sync[5] & 0xff) << 16 | (long) (sync[6] & 0xff) << 24;
        // Seconds from the fixed epoch to now in local time; the watch clock may differ from it by
        // under 60.
        long now = ChronoUnit.SECONDS.between(LocalDateTime.of(2000, 1, 1, 0, 0), LocalDateTime.now());
        assertTrue("clock " + sent + " vs " + now, Math.abs(sent - now) < 60);

        // The firmware string read back from the watch is stored as the user's hardwareNum.
        watch.read("V2.0");
        assertEquals("V2.0", DatabaseManager.getInstance().findUser("bob").getHardwareNum());
        // The version upload runs asynchronously, so waitFor polls login until its reply contains
        // the version; a failed request counts as not yet.
        TestSupport.waitFor(() -> {
            try {
                return server("loginUser.action?userName=bob&password=secret").contains("V2.0");
            } catch (Exception e) {
                return false;
            }
        });
    }

    private static void bluetooth(int state) {
        // The shadow adapter is enabled only for STATE_ON, and the broadcast carries the new
        // state, so receivers and adapter queries agree; idle(1000) lets the receivers act.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(state == BluetoothAdapter.STATE_ON);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, state));
        Watch.idle(1000);
    }

    @Test
    public void startWithABoundWatchConnectsIt() {
        Watch.user("ann");
        Watch.bind();
        // As SplashActivity opens it for a returning user.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Lets MainActivity's posted start work begin the scan before the watch answers it.
        Watch.idle(0);
        watch.scan();
        assertEquals(1, watch.connects());
    }

    @Test
    public void reconnectsAfterALostLinkAndAfterBluetoothComesBack() {
        Watch.user("ann");
        Watch.bind();
        watch.home();
        // Losing the link leads to a new scan and a second connect; accept completes it so the
        // GATT is open before Bluetooth goes off.
        watch.drop();
        watch.scan();
        assertEquals(2, watch.connects());
        watch.accept();

        // Bluetooth off closes the GATT; when it comes back on, a scan gives the third connect.
        bluetooth(BluetoothAdapter.STATE_OFF);
        assertTrue(shadowOf(watch.gatt()).isClosed());
        bluetooth(BluetoothAdapter.STATE_ON);
        watch.scan();
        assertEquals(3, watch.connects());
    }
}
