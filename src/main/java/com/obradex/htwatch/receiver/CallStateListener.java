/*
 * Call-state listener that sends watch notices for incoming calls. The static
 * SmsPhoneReceiver.callInProgress flag pairs each ringing report with one later end report.
 */
package com.obradex.htwatch.receiver;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

class CallStateListener extends PhoneStateListener {
    final SmsPhoneReceiver receiver;

    CallStateListener(SmsPhoneReceiver smsPhoneReceiver) {
        this.receiver = smsPhoneReceiver;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE://挂断
                System.out.println("挂断");
                // falls through
            case TelephonyManager.CALL_STATE_OFFHOOK://接听
                // Idle and off-hook share this path. Only a call already reported as ringing sends
                // the type 5 notice, so outgoing calls, which never ring, send nothing.
                if (SmsPhoneReceiver.callInProgress) {
                    SmsPhoneReceiver.callInProgress = false;
                    receiver.sendNotice(receiver.context, 5, "挂断或者接听!");
                    Toast.makeText(receiver.context, "挂断", Toast.LENGTH_SHORT).show();
                }
                break;
            case TelephonyManager.CALL_STATE_RINGING://来电
                // An empty number is skipped, and while the flag is set, repeated ringing
                // callbacks report nothing more.
                if (!TextUtils.isEmpty(incomingNumber) && !SmsPhoneReceiver.callInProgress) {
                    SmsPhoneReceiver.callInProgress = true;
                    receiver.handleIncomingCall(receiver.context, incomingNumber);
                }
                break;
            default:
                break;
        }
    }

}
