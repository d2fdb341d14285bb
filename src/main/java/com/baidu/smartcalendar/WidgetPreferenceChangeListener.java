package com.baidu.smartcalendar;

import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Tells the calendar widget when the first day of the week, the one preference it reads, changes.
 */
class WidgetPreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final MainApplication application;

    WidgetPreferenceChangeListener(MainApplication application) {
        this.application = application;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
        if ("first_day_of_week".equals(key)) {
            application.sendBroadcast(new Intent("com.baidu.smartcalendar.appwidget.preferencechanged"));
        }
    }
}
