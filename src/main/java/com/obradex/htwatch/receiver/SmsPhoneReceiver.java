/*
 * Broadcast receiver that turns incoming SMS and phone calls into watch notices for
 * BluetoothLeService. onReceive first requires a valid user profile, a valid bound device and the
 * check_sms switch on. An SMS broadcast then sends one notice per message part. Any action other
 * than SMS or outgoing call registers CallStateListener, which later calls back through this
 * receiver's stored context. callInProgress and registeredListener are static, so every receiver
 * instance shares them.
 */
package com.obradex.htwatch.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.PhoneStateListener;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.obradex.htwatch.MyApplication;
import com.obradex.htwatch.model.DeviceBinding;
import com.obradex.htwatch.model.Tally;
import com.obradex.htwatch.model.UserProfile;
import com.obradex.htwatch.ui2.PreferenceStore;
import com.obradex.htwatch.ble.BluetoothLeService;

public class SmsPhoneReceiver extends BroadcastReceiver {
    /**
     * Set once a ringing call has been reported and cleared when it is answered or ended;
     * CallStateListener reads and writes it.
     */
    public static volatile boolean callInProgress = false;

    /**
     * Saved by onReceive so that CallStateListener, which runs later, has a context for its
     * notices and contact lookups.
     */
    Context context;

    private PreferenceStore preferences = null;

    /**
     * Each receiver instance builds its own listener, bound to itself.
     */
    PhoneStateListener phoneListener = new CallStateListener(SmsPhoneReceiver.this);

    /**
     * The call-state listener registered last. Each broadcast comes to a new receiver, so the
     * previous receiver's listener is removed before the new one is registered.
     */
    static PhoneStateListener registeredListener;

    /**
     * Wraps type and label in a Tally and starts BluetoothLeService with it as the "notice" extra.
     * The types used here are 1 for SMS, 2 for a ringing call and 5 for a call answered or hung
     * up.
     */
    final void sendNotice(Context context, int type, String label) {
        System.out.println("type:" + type + ",body:" + label);
        Intent intent = new Intent(context, BluetoothLeService.class);
        Tally tally = new Tally();
        tally.setType(type);
        tally.setLabel(label);
        intent.putExtra("notice", tally);
        context.startService(intent);
    }

    /**
     * Only the sender is forwarded, not the message body: a matching contact name, or else the raw
     * address. A message split over several PDUs yields one notice per part.
     */
    private void handleSmsReceived(Context context, Intent intent) {
        SmsMessage[] messages = parseSmsPdus(intent);
        for (SmsMessage message : messages) {
            System.out.println("短信发送人:" + message.getOriginatingAddress());
            String addr = lookupContactName(context, message.getOriginatingAddress());
            if (addr != null) {
                sendNotice(context, 1, addr);
            } else {
                sendNotice(context, 1, message.getOriginatingAddress());
            }
        }
    }

    /**
     * The "pdus" extra holds an array whose elements are each a byte[] PDU, and each is decoded
     * into one SmsMessage in the same order.
     */
    private SmsMessage[] parseSmsPdus(Intent intent) {
        Object[] objectPdus = (Object[]) intent.getSerializableExtra("pdus");

        byte[][] bytePdus = new byte[objectPdus.length][];

        for (int i = 0; i < objectPdus.length; i++) {
            bytePdus[i] = (byte[]) objectPdus[i];
        }

        byte[][] pdus = new byte[bytePdus.length][];
        final int pduCount = pdus.length;
        final SmsMessage[] msgs = new SmsMessage[pduCount];

        for (int i = 0; i < pduCount; i++) {
            pdus[i] = bytePdus[i];
            msgs[i] = SmsMessage.createFromPdu(pdus[i]);
        }

        return msgs;
    }

    final void handleIncomingCall(Context context, String phoneNumber) {
        System.out.println("phoneNumber:" + phoneNumber);
        // Guards lookupContactName, which needs a non-null number.
        if (phoneNumber == null)
            return;
        String addr = lookupContactName(context, phoneNumber);
        if (addr != null) {
            sendNotice(context, 2, addr);
        } else {
            sendNotice(context, 2, phoneNumber);
        }
    }

    /**
     * Builds a LIKE pattern with % around every character, so "123" becomes "%1%2%3%". That
     * matches any stored number holding those digits in that order, whatever separators or
     * prefixes lie between them. Returns the display name of the first matching row, or null when
     * no row matches or the query gives no cursor.
     */
    public String lookupContactName(Context context, String phoneNumber) {
        String name = null;
        StringBuilder buffer = new StringBuilder();
        char[] number = phoneNumber.toCharArray();
        for (int i = 0; i < number.length; i++) {
            buffer.append("%");
            buffer.append(number[i]);
        }
        String pattern = buffer.append("%").toString();
        String[] projection = {
                PhoneLookup.DISPLAY_NAME, Phone.NUMBER};
        Cursor cursor = context.getContentResolver().query(
                Phone.CONTENT_URI, projection, Phone.NUMBER + " like ?", new String[]{pattern}, null);
        if (null != cursor) {
            int rowCount = cursor.getCount();
            if (rowCount > 0) {
                cursor.moveToPosition(0);
                int index = cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME);
                name = cursor.getString(index);
                Log.i("姓名", name + " .... " + index);
            }
            if (null != cursor) {
                cursor.close();
            }

        }
        return name;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;

        UserProfile userProfile = MyApplication.getInstance().getUserProfile();
        if (userProfile == null || !userProfile.isValid()) {
            return;
        }
        final DeviceBinding deviceBinding = MyApplication.getInstance().getBoundDevice();
        if (deviceBinding == null || !deviceBinding.isValid()) {
            return;
        }

        // The check_sms switch gates call notices as well as SMS, since every branch below comes
        // after it.
        preferences = new PreferenceStore(context, "msg");
        if (!preferences.getBoolean("check_sms", true)) {
            return;
        }
        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            handleSmsReceived(context, intent);
        } else if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
            // Outgoing calls are only logged, and no notice is sent.
            String phoneNumber = intent.getStringExtra(android.content.Intent.EXTRA_PHONE_NUMBER);
            Log.d("SmsPhoneReceiver", "call OUT:" + phoneNumber);
        } else {
            // Any other action registers the call-state listener in place of the previous one, and
            // CallStateListener then sends the call notices.
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (registeredListener != null) {
                telephony.listen(registeredListener, PhoneStateListener.LISTEN_NONE);
            }
            registeredListener = phoneListener;
            telephony.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }
}
