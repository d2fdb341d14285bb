/*
 * Calls vibrate on the full-screen alarm it holds whenever a message with code 0 arrives, running
 * on the thread of the looper passed in; any other code is ignored.
 */
package com.baidu.smartcalendar.alert;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class AlarmAlertHandler extends Handler{
    final AlarmAlertFullScreen alarmScreen;

    AlarmAlertHandler(AlarmAlertFullScreen screen, Looper looper) {
        super(looper);
        alarmScreen = screen;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                alarmScreen.vibrate();
                break;
        }
    }
}
