/*
 * Robolectric tests of VersionFragment, shown as page 4 of MainActivity, against StandInServer,
 * which serves the latest versions and the update files. The page shows the app's own version and
 * the watch firmware read over GATT. It stores the firmware in the user record and on the server.
 * It offers app or firmware updates only when the server's version is newer. The static helpers
 * here are also used by DfuTest, with versionPage giving a page that already has the server's
 * reply.
 */
package com.obradex.htwatch.version;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obradex.htwatch.AppPaths;
import com.obradex.htwatch.MyApplication;
import com.obradex.htwatch.R;
import com.obradex.htwatch.TestSupport;
import com.obradex.htwatch.ble.Watch;
import com.obradex.htwatch.db.dao.DatabaseManager;
import com.obradex.htwatch.dfu.DfuService;
import com.obradex.htwatch.model.SessionInfo;
import com.obradex.htwatch.ui.MainActivity;
import com.obradex.htwatch.ui.VersionFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import standin.StandInServer;

/** The versions on the version page and the app update. */
@RunWith(RobolectricTestRunner.class)
public class VersionTest {

    @Rule
    public final Watch watch = new Watch();

    @Before
    public void server() {
        StandInServer.start();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static View page(MainActivity main) {
        return main.findViewById(R.id.fragment_content);
    }

    static byte[] served(String name) throws Exception {
        // Reads the file as StandInServer serves it, relative to the working directory, to compare
        // with what was downloaded.
        return Files.readAllBytes(Paths.get("stubs", "server", "standin", "files", name));
    }

    /** A user with a bound watch whose version was read on connecting, on the version page once the stand-in replied. */
    static MainActivity versionPage(Watch watch, String name) throws Exception {
        // Order matters: user and binding first, then the home screen, then the firmware reply
        // V1.0, and only then page 4. Waiting for 2.0 on the latest-version label means the server
        // replied. Started activities are cleared so a test sees only what it starts itself, while
        // any dialog the page raised stays open, which the app update test relies on.
        Watch.user(name);
        Watch.bind();
        MainActivity main = (MainActivity) watch.home();
        watch.read("V1.0");
        main.showPage(4);
        Watch.idle(0);
        TestSupport.waitFor(() -> text(page(main), R.id.version_last_tv).endsWith("2.0"));
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /** The started service intent for the class, or null; other started services are skipped. */
    static Intent started(Class<?> service) {
        // Drains the started-service queue, dropping services of other classes on the way. A
        // second call therefore cannot find the same intent again, and null means none was
        // started.
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && !intent.getComponent().getClassName().equals(service.getName())) {
        }
        return intent;
    }

    private static JSONObject get(String url) throws Exception {
        // A plain HTTP GET whose body is parsed as a JSON object. The stream is closed even when
        // parsing fails.
        try (InputStream in = new URL(url).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void unknownFirmwareIsReadFromTheWatchStoredAndBound() throws Exception {
        get("http://dl.example/open/registUser.action?userName=vic&password=secret");
        Watch.user("vic");
        Watch.bind();
        // The user as MyApplication.init() loads it on a later start.
        MyApplication.getInstance().setUserProfile(DatabaseManager.getInstance().findDefaultUser());
        MainActivity main = (MainActivity) watch.home();
        // The model number characteristic of the device information service, given a value before
        // the page opens.
        BluetoothGattCharacteristic model = watch.gatt().getService(Watch.uuid("180A"))
                .getCharacteristic(Watch.uuid("2A28"));
        model.setValue("V1.0");
        main.showPage(4);
        Watch.idle(0);
        // The page reads 2A28 as soon as it is shown, and the last read returned exactly that
        // value.
        assertArrayEquals("the page reads 2A28", model.getValue(), shadowOf(watch.gatt()).getLatestReadBytes());
        // This is the app's own version, shown without the V prefix.
        assertEquals("Current version: 1.0", text(page(main), R.id.version_current_tv));

        // Once the read is answered, the firmware is shown as read, with the V prefix kept, next
        // to the server's V2.0.
        watch.read("V1.0");
        TestSupport.waitFor(() -> text(page(main), R.id.version_last_hardware_tv).equals("Latest firmware: V2.0"));
        assertEquals("Current version: V1.0", text(page(main), R.id.version_current_hardware_tv));
        assertEquals("Latest version: 2.0", text(page(main), R.id.version_last_tv));
        // The firmware is stored in the local user record and, as the polling login shows, sent to
        // the server.
        assertEquals("V1.0", DatabaseManager.getInstance().findUser("vic").getHardwareNum());
        TestSupport.waitFor(() -> {
            try {
                return "V1.0".equals(get("http://dl.example/open/loginUser.action?userName=vic&password=secret")
                        .getJSONObject("user").optString("hardwareNum"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void newerAppIsDownloadedAndInstalledFromTheOfferAndFromTheButton() throws Exception {
        MainActivity main = versionPage(watch, "amy");
        File apk = new File(AppPaths.getDownloadDir() + "UpdateHWatch.apk");
        // Round 0 accepts the offer the page raised by itself. Round 1 deletes the file so it must
        // be downloaded again, then asks through the update button.
        for (int round = 0; round < 2; round++) {
            if (round == 1) {
                apk.delete();
                page(main).findViewById(R.id.version_update_btn).performClick();
            }
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(main.getString(R.string.app_update), shadowOf(offer).getTitle());
            offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Watch.idle(0);
            Dialog progress = ShadowDialog.getLatestDialog();
            // The download finishes after the click returns, so the test waits for the install
            // activity.
            TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
            Intent install = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            // Install goes through a file Uri to the downloaded path with the package-archive
            // type, and the file must equal the served one byte for byte.
            assertEquals("file://" + apk.getPath(), install.getDataString());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertArrayEquals(served("HTWatch.apk"), Files.readAllBytes(apk.toPath()));
            assertEquals(100, ((ProgressBar) progress.findViewById(R.id.progress)).getProgress());
        }
    }

    @Test
    public void noNewerAppOrFirmwareOffersNothing() throws Exception {
        Watch.user("sam");
        Watch.bind();
        MainActivity main = (MainActivity) watch.home();
        // Versions are compared number by number: 10.0 is newer than the server's 2.0.
        watch.read("V10.0");
        // The installed app is made version 10.0 as well, so neither version is older than the
        // server's.
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionName = "10.0";
        // Kept to prove below that neither the page nor its buttons open a dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        main.showPage(4);
        Watch.idle(0);
        // Seeing V2.0 means the server answered, so the comparison has been made.
        TestSupport.waitFor(() -> text(page(main), R.id.version_last_hardware_tv).endsWith("V2.0"));
        assertEquals("Current version: 10.0", text(page(main), R.id.version_current_tv));
        page(main).findViewById(R.id.version_update_btn).performClick();
        page(main).findViewById(R.id.version_update_hardware_btn).performClick();
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedDownloadsInstallNothingAndStartNoUpdate() throws Exception {
        MainActivity main = versionPage(watch, "kim");
        // The fragment's private latestVersion is read by reflection, so renaming that field
        // breaks this test. Both URLs are then pointed at files the server does not have.
        VersionFragment fragment = (VersionFragment) main.getSupportFragmentManager().findFragmentByTag("version");
        Field latest = VersionFragment.class.getDeclaredField("latestVersion");
        latest.setAccessible(true);
        SessionInfo release = (SessionInfo) latest.get(fragment);
        release.setAppUrl("http://dl.smartwatch.example/files/missing.apk");
        release.setHardwareUrl("http://dl.smartwatch.example/files/missing.hex");
        // Counts the FFC1 writes so far; no new command may follow the failed firmware download.
        int commands = watch.written("FFC1").size();

        page(main).findViewById(R.id.version_update_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Watch.idle(0);
        Dialog appProgress = ShadowDialog.getLatestDialog();
        page(main).findViewById(R.id.version_update_hardware_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.version_info_sure_tv).performClick();
        Dialog hexProgress = ShadowDialog.getLatestDialog();
        // Both downloads are started before either ends, and both progress dialogs must close.
        TestSupport.waitFor(() -> !appProgress.isShowing() && !hexProgress.isShowing());
        // A net_exception toast is the latest. Nothing is installed, no DFU command is sent and no
        // DfuService is started.
        assertEquals(main.getString(R.string.net_exception), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(commands, watch.written("FFC1").size());
        assertNull(started(DfuService.class));
    }
}
