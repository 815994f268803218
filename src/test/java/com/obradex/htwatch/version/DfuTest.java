/*
 * Robolectric tests of the watch firmware update, from the version page's hardware button to
 * DfuService, and back through the broadcasts the Nordic DFU library sends. startDfu drives the
 * whole lead-in. It confirms the info dialog, waits for TS03_v2.hex to download from StandInServer
 * and checks the enter-DFU command on FFC1. It then drops the watch, feeds a scan result for the
 * bootloader and collects the DfuService start intent. It leaves main and the DFU progress dialog
 * in fields, which the tests check while broadcasting progress or letting the service fail.
 */
package com.obradex.htwatch.version;

import static com.obradex.htwatch.version.VersionTest.page;
import static com.obradex.htwatch.version.VersionTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obradex.htwatch.AppPaths;
import com.obradex.htwatch.R;
import com.obradex.htwatch.TestSupport;
import com.obradex.htwatch.ble.BleCommandBuilder;
import com.obradex.htwatch.ble.Watch;
import com.obradex.htwatch.dfu.DfuActivity;
import com.obradex.htwatch.dfu.DfuService;
import com.obradex.htwatch.ui.MainActivity;

import no.nordicsemi.android.dfu.DfuBaseService;
import no.nordicsemi.android.error.GattError;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** The watch firmware update up to DfuService, and the DFU library's broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class DfuTest {

    /**
     * The bootloader's address differs from the watch's own, so the start intent proves the
     * service targets the device found by the scan.
     */
    private static final String DFU_TARG = "C0:FF:EE:00:00:04";

    @Rule
    public final Watch watch = new Watch();

    private MainActivity main;
    private Dialog dfuDialog;

    /**
     * Started before each test so the version queries and the firmware download get replies.
     */
    @Before
    public void server() {
        StandInServer.start();
    }

    /** From the hardware button to DfuService being started for the watch's bootloader; returns its intent. */
    private Intent startDfu(String user) throws Exception {
        main = VersionTest.versionPage(watch, user);
        page(main).findViewById(R.id.version_update_hardware_btn).performClick();
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Stand-in release: placeholder app package and firmware.", text(info.getWindow().getDecorView(),
                R.id.version_info_msg));
        info.findViewById(R.id.version_info_sure_tv).performClick();
        Dialog download = ShadowDialog.getLatestDialog();
        // The download dialog is replaced once the file is in, so waiting for that change marks
        // the end of the download. The new dialog is the DFU dialog.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != download);
        assertFalse("download progress closed", download.isShowing());
        dfuDialog = ShadowDialog.getLatestDialog();
        assertArrayEquals(VersionTest.served("TS03_v2.hex"),
                Files.readAllBytes(Paths.get(AppPaths.getDownloadDir() + "TS03_v2.hex")));
        List<byte[]> commands = watch.written("FFC1");
        // Only the last write on FFC1 is checked.
        assertArrayEquals(new BleCommandBuilder().enterDfuCommand(), commands.get(commands.size() - 1));

        // The watch restarts into its bootloader, which advertises as "DfuTarg".
        watch.drop();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice bootloader = adapter.getRemoteDevice(DFU_TARG);
        shadowOf(bootloader).setName("DfuTarg");
        // The callbacks are copied first, since a callback that stops the scan would change the
        // list being iterated.
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            // The scan result gives a signal strength of -60 and an empty scan record, so only the
            // device and its name can be matched.
            scan.onLeScan(bootloader, -60, new byte[0]);
        }
        Watch.idle(0);
        return VersionTest.started(DfuService.class);
    }

    /**
     * Sends as the library does, with the value under EXTRA_DATA on the local broadcast manager.
     * It then idles so the receivers run.
     */
    private void broadcast(String action, int data) {
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(action).putExtra(DfuBaseService.EXTRA_DATA, data));
        Watch.idle(0);
    }

    @Test
    public void firmwareGoesToDfuTargThroughDfuServiceAndTheLibraryDrivesTheDialog() throws Exception {
        Intent dfu = startDfu("dan");
        assertEquals(DFU_TARG, dfu.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        assertEquals("DfuTarg", dfu.getStringExtra(DfuBaseService.EXTRA_DEVICE_NAME));
        assertEquals(AppPaths.getDownloadDir() + "TS03_v2.hex", dfu.getStringExtra(DfuBaseService.EXTRA_FILE_PATH));
        // The hex is sent as an application image, typed as an octet stream.
        assertEquals(DfuBaseService.TYPE_APPLICATION, dfu.getIntExtra(DfuBaseService.EXTRA_FILE_TYPE, 0));
        assertEquals(DfuBaseService.MIME_TYPE_OCTET_STREAM, dfu.getStringExtra(DfuBaseService.EXTRA_FILE_MIME_TYPE));
        // A scan during the update must not start a connection to the watch.
        int connects = watch.connects();
        watch.scan();
        assertEquals("no reconnect during the update", connects, watch.connects());

        broadcast(DfuBaseService.BROADCAST_PROGRESS, 42);
        ProgressBar bar = dfuDialog.findViewById(R.id.progressbar_file);
        // The first progress value turns the bar from indeterminate to determinate.
        assertFalse(bar.isIndeterminate());
        assertEquals(42, bar.getProgress());
        assertEquals("42%", text(dfuDialog.getWindow().getDecorView(), R.id.textviewProgress));

        // PROGRESS_COMPLETED closes the dialog. The success toast and the reconnect are only
        // checked after Watch.idle(200).
        broadcast(DfuBaseService.BROADCAST_PROGRESS, DfuBaseService.PROGRESS_COMPLETED);
        assertFalse(dfuDialog.isShowing());
        Watch.idle(200);
        assertEquals(main.getString(R.string.dfu_success), ShadowToast.getTextOfLatestToast());
        watch.scan();
        assertEquals("reconnects after the update", connects + 1, watch.connects());
    }

    @Test
    public void dfuServiceReportsThroughTheLibraryWithDfuActivityAndErrorsShowTheLibraryText() throws Exception {
        Intent dfu = startDfu("eve");
        // The firmware file is gone when the service starts, so the library stops before connecting.
        new File(dfu.getStringExtra(DfuBaseService.EXTRA_FILE_PATH)).delete();
        // Created and started with flags 0 and start id 1.
        ServiceController<DfuService> service = Robolectric.buildService(DfuService.class, dfu).create().startCommand(0, 1);
        // The expected toast is built from the library's own text for the error code.
        String text = "Upload failed: " + GattError.parse(DfuBaseService.ERROR_FILE_NOT_FOUND) + " (1)";
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dfuDialog.isShowing());
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification error = shadowOf(notifications).getNotification(DfuBaseService.NOTIFICATION_ID);
        // The error notification's content intent must open DfuActivity.
        assertEquals(DfuActivity.class.getName(),
                shadowOf(error.contentIntent).getSavedIntent().getComponent().getClassName());
        Watch.idle(200);
        // The error notification must be gone after the delay.
        assertNull(shadowOf(notifications).getNotification(DfuBaseService.NOTIFICATION_ID));
        service.destroy();
    }
}
