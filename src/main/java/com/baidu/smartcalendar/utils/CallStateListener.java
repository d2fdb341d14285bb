/*
 * Stops OnlineStreamPlayer whenever the phone leaves the idle call state, that is on ringing or
 * during a call. The return to idle does nothing, so playback isn't resumed afterwards.
 */
package com.baidu.smartcalendar.utils;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListener extends PhoneStateListener {

    final OnlineStreamPlayer player;

    CallStateListener(OnlineStreamPlayer player) {
        this.player = player;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        if (state != TelephonyManager.CALL_STATE_IDLE) {
            LogUtil.logInfo("OnlineStreamPlayer", "Call state change, stop tts or stream");
            player.stop();//stop tts play or online stream
        }
    }
}
