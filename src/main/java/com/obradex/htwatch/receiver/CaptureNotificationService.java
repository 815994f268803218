/*
 * Notification listener that forwards chat-app notifications to the watch. For each posted
 * notification it requires a valid user profile and a valid bound device. It then maps the posting
 * package to a type code, unless that app's switch in the "msg" preferences is off, and starts
 * BluetoothLeService with a Tally carrying the type and the notification text. isListenerEnabled
 * and openListenerSettings let callers check for, and ask the user for, the notification access
 * this service needs.
 */
package com.obradex.htwatch.receiver;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import com.obradex.htwatch.MyApplication;
import com.obradex.htwatch.model.DeviceBinding;
import com.obradex.htwatch.model.Tally;
import com.obradex.htwatch.model.UserProfile;
import com.obradex.htwatch.ui2.PreferenceStore;
import com.obradex.htwatch.ble.BluetoothLeService;

/**
 * 消息捕获服务
 */
public class CaptureNotificationService extends NotificationListenerService {

    /**
     * Rebuilt on every posted notification, so the per-app switches are read fresh each time.
     */
    private PreferenceStore prefs = null;

    /**
     * Reads the secure setting that lists enabled listeners as colon-separated flattened component
     * names, such as "pkg/.Svc:other/.Svc". Returns true if any entry belongs to this app's
     * package; an empty or missing setting gives false.
     */
    public static boolean isListenerEnabled(Context context) {
        final String packageName = context.getPackageName();
        final String flat = Settings.Secure.getString(context.getContentResolver(),
                "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                // Entries that cannot be parsed give null and are skipped.
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null && TextUtils.equals(packageName, cn.getPackageName()))
                    return true;
            }
        }
        return false;
    }

    /**
     * Opens the system screen where the user grants notification access; this service receives
     * nothing until access is granted.
     */
    public static void openListenerSettings(Context context) {
        context.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
    }

    @SuppressLint("NewApi")
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        try {
            // Without a valid user profile and a valid bound device, notifications are dropped
            // silently.
            UserProfile userProfile = MyApplication.getInstance().getUserProfile();
            if (userProfile == null || !userProfile.isValid()) {
                return;
            }
            final DeviceBinding deviceBinding = MyApplication.getInstance().getBoundDevice();
            if (deviceBinding == null || !deviceBinding.isValid()) {
                return;
            }

            prefs = new PreferenceStore(getApplicationContext(), "msg");

            Tally tally = new Tally();

            String pckName = sbn.getPackageName();
            Bundle bundle = sbn.getNotification().extras;
            if (bundle != null) {
                bundle.getString(Notification.EXTRA_TITLE);
                CharSequence msgText = bundle.getCharSequence(Notification.EXTRA_TEXT);
                System.out.println("text:" + msgText);
                // Each known package sets its own type code as the Tally type. Packages not
                // listed keep type 0, which BluetoothLeService drops.
                if (pckName.equals("com.tencent.mobileqq")) {
                    Log.d("roamer", "QQ消息");
                    // QQ logs before checking its switch, while the other apps log only when
                    // enabled; every switch defaults to on when unset.
                    if (!prefs.getBoolean("check_qq", true)) {
                        return;
                    }
                    // Types 3, 4 and 6 to 13 are this service's Tally codes. SmsPhoneReceiver uses
                    // 1, 2 and 5 for SMS, ringing calls and call ends.
                    tally.setType(3);
                } else if (pckName.equals("com.tencent.mm")) {
                    if (prefs.getBoolean("check_weixin", true)) {
                        Log.d("roamer", "微信消息");
                    } else {
                        return;
                    }
                    tally.setType(4);
                } else if (pckName.equals("com.facebook.katana")) {
                    if (prefs.getBoolean("check_facebook", true)) {
                        Log.d("roamer", "facebook消息");
                    } else {
                        return;
                    }
                    tally.setType(6);
                } else if (pckName.equals("com.twitter.android")) {
                    if (prefs.getBoolean("check_twitter", true)) {
                        Log.d("roamer", "twitter消息");
                    } else {
                        return;
                    }
                    tally.setType(7);
                } else if (pckName.equals("com.linkedin.android")) {
                    if (prefs.getBoolean("check_linkedin", true)) {
                        Log.d("roamer", "linkedin消息");
                    } else {
                        return;
                    }
                    tally.setType(8);
                } else if (pckName.equals("com.instagram.android")) {
                    if (prefs.getBoolean("check_instagram", true)) {
                        Log.d("roamer", "instagram消息");
                    } else {
                        return;
                    }
                    tally.setType(9);
                } else if (pckName.equals("com.pinterest")) {
                    if (prefs.getBoolean("check_pinterest", true)) {
                        Log.d("roamer", "pinterest消息");
                    } else {
                        return;
                    }
                    tally.setType(10);
                } else if (pckName.equals("com.whatsapp")) {
                    if (prefs.getBoolean("check_whatapp", true)) {
                        Log.d("roamer", "whatapp消息");
                    } else {
                        return;
                    }
                    tally.setType(11);
                } else if (pckName.equals("jp.naver.line.android")) {
                    if (prefs.getBoolean("check_line", true)) {
                        Log.d("roamer", "line消息");
                    } else {
                        return;
                    }
                    tally.setType(12);
                } else if (pckName.equals("com.facebook.orca")) {
                    // Messenger shares the check_facebook switch with the Facebook app, so one
                    // setting covers both.
                    if (prefs.getBoolean("check_facebook", true)) {
                        Log.d("roamer", "facebook messanger 消息");
                    } else {
                        return;
                    }
                    tally.setType(13);
                }
                // A notification without text sends nothing, even from a listed app.
                if (msgText != null) {
                    tally.setLabel(msgText.toString());
                    // The Tally reaches BluetoothLeService under the "notice" extra, the same key
                    // SmsPhoneReceiver uses.
                    Intent intent = new Intent(this, BluetoothLeService.class);
                    intent.putExtra("notice", tally);
                    startService(intent);
                }

            } else {
                // A notification with no extras is only written to the file log.
                FileLogger.log("bundle", "bundle为空");
            }


        } catch (Exception e) {
            e.printStackTrace();
            FileLogger.log("Exception", e.getMessage());
        }
    }

    /**
     * Removed notifications are not forwarded, so nothing is sent to clear them on the watch.
     */
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }

}
