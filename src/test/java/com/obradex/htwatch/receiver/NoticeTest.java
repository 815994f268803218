/*
 * Checks how app notifications, SMS and calls become 20-byte notices written to FFD1. The user,
 * the binding and the per-app switches in settings gate them. The listener and receiver are called
 * directly; the service they start is handed to the link with watch.startedService, then accept,
 * after which written("FFD1") holds the notices in order. It also checks the notification-access
 * prompt on the main screen and FileLogger's output file.
 */
package com.obradex.htwatch.receiver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableString;

import com.obradex.htwatch.R;
import com.obradex.htwatch.ble.Watch;
import com.obradex.htwatch.ui.MainActivity;
import com.obradex.htwatch.ui.setting.SettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** App notifications, SMS and calls become 20-byte notices on FFD1; the debug log. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    @Rule
    public final Watch watch = new Watch();

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * Context used for broadcasts, started-service checks and system services in every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** An SMS-DELIVER PDU from 5551234 saying "hi". */
    private static final byte[] PDU = {0x00, 0x04, 0x07, (byte) 0x81, 0x55, 0x15, 0x32, (byte) 0xF4, 0x00, 0x00,
            0x42, 0x21, 0x51, 0x21, 0x00, 0x00, 0x00, 0x02, (byte) 0xE8, 0x34};

    /**
     * Byte 0 is the type, then up to 19 bytes of the label in the default charset, the rest zero;
     * for example type 0x84 with "hello" gives 0x84, h, e, l, l, o and 14 zeros, and longer labels
     * are cut at 19 bytes.
     */
    private static byte[] notice(int type, String label) {
        byte[] notice = new byte[20];
        notice[0] = (byte) type;
        byte[] text = label.getBytes();
        System.arraycopy(text, 0, notice, 1, Math.min(19, text.length));
        return notice;
    }

    /**
     * Adds the notification to the shadow listener's active list and passes the resulting
     * StatusBarNotification to onNotificationPosted, as the system would; text is a CharSequence
     * so both String and SpannableString reach the listener.
     */
    private static void post(CaptureNotificationService listener, String app, CharSequence text) {
        Notification notification = new Notification();
        notification.extras.putCharSequence(Notification.EXTRA_TEXT, text);
        String key = shadowOf(listener).addActiveNotification(app, 1, notification);
        listener.onNotificationPosted(listener.getActiveNotifications(new String[] {key})[0]);
    }

    private Intent sms() {
        // The pdus extra is an Object array holding one PDU, the shape the SMS_RECEIVED broadcast
        // carries.
        return new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] {PDU});
    }

    @Test
    public void appNotificationReachesTheWatch() {
        Watch.user("ann");
        Watch.bind();
        CaptureNotificationService listener = Robolectric.buildService(CaptureNotificationService.class).create().get();
        // Styled text must still arrive as plain bytes; this package maps to type 0x84.
        post(listener, "com.tencent.mm", new SpannableString("hello"));
        watch.startedService();
        watch.accept();
        assertArrayEquals(notice(0x84, "hello"), watch.written("FFD1").get(0));
    }

    @Test
    public void switchesUserAndBindingGateTheNotices() {
        CaptureNotificationService listener = Robolectric.buildService(CaptureNotificationService.class).create().get();
        post(listener, "com.whatsapp", "hi");
        Watch.user("ann");
        post(listener, "com.whatsapp", "hi");
        // Neither the post with no user nor the one with a user but no binding started a service.
        assertNull("no user, then no binding", shadowOf(app).getNextStartedService());

        Watch.bind();
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.whatapp_msg_cb).performClick();
        // These two clicks turn off the first app's switch and the switch that gates the SMS path
        // here, so neither the post nor the SMS starts a service.
        settings.findViewById(R.id.ultraviolet_msg_cb).performClick();
        post(listener, "com.whatsapp", "hi");
        new SmsPhoneReceiver().onReceive(app, sms());
        assertNull("switches off", shadowOf(app).getNextStartedService());

        // Clicking the first box again turns that app back on, and the next post starts the
        // service.
        settings.findViewById(R.id.whatapp_msg_cb).performClick();
        post(listener, "com.whatsapp", "hi");
        assertNotNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void smsSendsTheSenderNumber() {
        Watch.user("ann");
        Watch.bind();
        new SmsPhoneReceiver().onReceive(app, sms());
        watch.startedService();
        watch.accept();
        // An SMS becomes type 0x82 carrying the sender number, not the message text.
        assertArrayEquals(notice(0x82, "5551234"), watch.written("FFD1").get(0));
    }

    @Test
    public void ringingSendsTheContactThenHangUp() throws Exception {
        Watch.user("ann");
        Watch.bind();
        // Every contacts query returns one row of name and number; addRow needs the projection to
        // have exactly two columns or it throws.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(projection);
                cursor.addRow(new Object[] {"Bob", "555 1234"});
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        // Each phone-state broadcast comes to a new receiver; only the latest one listens.
        new SmsPhoneReceiver().onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        // A second receiver handles the next broadcast; the shadow's private registration map
        // holding one entry shows the first receiver's listener was removed.
        new SmsPhoneReceiver().onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        Field registrations = ShadowTelephonyManager.class.getDeclaredField("phoneStateRegistrations");
        registrations.setAccessible(true);
        assertEquals(1, ((Map<?, ?>) registrations.get(shadowOf(phone))).size());
        // Ringing with a number looks up the contact and sends type 0x80 with the name; returning
        // to idle sends type 0xFF with the fixed text, so the order of the two notices matters.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5551234");
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        watch.startedService();
        watch.accept();
        List<byte[]> notices = watch.written("FFD1");
        assertArrayEquals(notice(0x80, "Bob"), notices.get(0));
        assertArrayEquals(notice(0xFF, "挂断或者接听!"), notices.get(1));
    }

    @Test
    public void mainOpensNotificationAccessOnlyWhileTheListenerIsOff() {
        Watch.user("ann");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // While the listener is not enabled, MainActivity opens the notification listener settings
        // screen.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(main).getNextStartedActivity().getAction());
        // Listing the service's flattened component in enabled_notification_listeners counts as
        // enabled, so a fresh MainActivity starts nothing.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, CaptureNotificationService.class).flattenToString());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void fileLoggerAppendsToTheDatedFile() throws Exception {
        Field dir = FileLogger.class.getDeclaredField("logDir");
        dir.setAccessible(true);
        Object sdcard = dir.get(null);
        // The static log folder is pointed at the temporary folder with a trailing slash, since
        // the file name is appended to it directly; finally restores the old value for later
        // tests.
        dir.set(null, folder.getRoot().getPath() + "/");
        try {
            FileLogger.log("tag", "one");
            FileLogger.log("tag", "two");
        } finally {
            dir.set(null, sdcard);
        }
        // The file name is the current date formatted yyyy-MM-dd followed by Log.txt.
        File file = new File(folder.getRoot(), new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "Log.txt");
        List<String> lines = Files.readAllLines(file.toPath());
        // Both calls append to the same file; each line ends with the level, tag and message
        // separated by four spaces.
        assertEquals(2, lines.size());
        assertEquals(true, lines.get(1).endsWith("v    tag    two"));
    }
}
