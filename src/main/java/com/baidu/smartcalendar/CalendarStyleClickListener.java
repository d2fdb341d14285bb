/*
 * Each click opens a new calendar style dialog preset to the stored style. CalendarStyleCallback
 * is its listener, saving the choice and updating the label.
 */
package com.baidu.smartcalendar;

import android.view.View;

import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.widget.CalendarStyleSettingDialog;

class CalendarStyleClickListener implements View.OnClickListener {

    final SettingActivity activity;

    CalendarStyleClickListener(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // Kept on the activity, and each click replaces the reference held from the previous
        // click.
        activity.calendarStyleDialog = new CalendarStyleSettingDialog();
        final int calendarStyle = AppPreferences.getInstance(activity.getApplicationContext()).getCalendarStyle();
        activity.calendarStyleDialog.setCalendarStyle(calendarStyle);
        activity.calendarStyleDialog.setListener(new CalendarStyleCallback(this));
        activity.calendarStyleDialog.show(activity.getSupportFragmentManager(), null);
    }

}
