/*
 * Reacts to shared-preference changes for the service. A change to key_pm_25 refreshes the weather
 * notification while the stay notification is on, and a change to key_stay_notification is handed
 * to the service.
 */
package com.baidu.smartcalendar.service;

import android.content.SharedPreferences;

import com.baidu.smartcalendar.utils.LogUtil;
import com.baidu.smartcalendar.utils.NotificationUtil;

class PreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prerences, String key) {
        LogUtil.logInfo("SmartCalendarService", "onSharedPreferenceChanged key = " + key);
        // Both branches check for a null key before comparing it. A key_pm_25 change while the
        // stay notification is off falls through to the else test, which does not match, so
        // nothing happens.
        if (key != null && key.equals("key_pm_25")
                && service.isStayNotificationOn()) 
        	NotificationUtil.showWeatherNotification(service.appContext);
        else if (key != null && key.equals("key_stay_notification"))
        	service.handleStayNotificationChange();
    }

    PreferenceListener(SmartCalendarService service) {
        this.service = service;
    }

    final SmartCalendarService service;
}
