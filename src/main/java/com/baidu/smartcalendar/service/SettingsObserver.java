/*
 * Receives flagged change notifications through HandlerObserver. Depending on the flag, it resets
 * the event alarm, refreshes the weather notification or resets the anniversary alarm.
 */
package com.baidu.smartcalendar.service;

import android.os.Handler;

import com.baidu.smartcalendar.db.HandlerObserver;
import com.baidu.smartcalendar.utils.LogUtil;
import com.baidu.smartcalendar.utils.NotificationUtil;

class SettingsObserver extends HandlerObserver {

    @Override
    public void onChangeFlags(boolean selfChange, int flag) {
        // Each branch uses the service's application context. Flags other than 101, 106 and 110
        // only produce this log line, and 106 is also ignored while the stay notification is off.
        LogUtil.logInfo("SmartCalendarService", "onChange type = " + flag);
        // 101, 106 and 110 are the setting change types sent by the database observer
        if (flag == 101)
            service.resetSceventAlarm(service.appContext);
        else if (flag == 106 && service.isStayNotificationOn())
            NotificationUtil.showWeatherNotification(service.appContext);
        else if (flag == 110)
            service.resetAnniversaryAlarm(service.appContext);
    }

    SettingsObserver(SmartCalendarService service, Handler mHandler) {
        super(mHandler);
        this.service = service;
    }

    final SmartCalendarService service;
}
