/*
 * Stops the ringtone service when it receives message code 1000; every other code is ignored.
 */
package com.baidu.smartcalendar.alert;

import android.os.Handler;
import android.os.Message;

import com.baidu.smartcalendar.utils.LogUtil;

class AlarmKillerHandler extends Handler {

    final AlertRingtoneService service;

    AlarmKillerHandler(AlertRingtoneService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // Code 1000 is the only code that acts, and it ends the service outright rather than
        // pausing anything.
        case 1000:
            LogUtil.logInfo("AlertRingtoneService", "*********** Alarm killer triggered ***********");
            service.stopSelf();
            break;
        default:
            break;
        }
    }

}
