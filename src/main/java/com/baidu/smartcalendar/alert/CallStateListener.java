package com.baidu.smartcalendar.alert;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListener extends PhoneStateListener {

    final AlertRingtoneService service;

    CallStateListener(AlertRingtoneService service) {
        this.service = service;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // If the call state has changed to OFFHOOK or RINGING, stop the
        // alarm.
        if ((state == TelephonyManager.CALL_STATE_OFFHOOK || state == TelephonyManager.CALL_STATE_RINGING)
                && state != service.callState) {
            // Only a change into OFFHOOK or RINGING that differs from service.callState stops the
            // service. A call already in that state is ignored.
            service.stopSelf();
        }
    }

}
