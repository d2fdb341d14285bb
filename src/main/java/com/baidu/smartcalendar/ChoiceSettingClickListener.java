/*
 * Each click opens a new week-start dialog preset to the stored first day of the week.
 * ChoiceSettingCallback saves the pick and updates the label.
 */
package com.baidu.smartcalendar;

import android.view.View;

import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.widget.ChoiceSettingDialog;

class ChoiceSettingClickListener implements View.OnClickListener {

    final SettingActivity activity;

    ChoiceSettingClickListener(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // Kept on the activity, and each click replaces the reference held from the previous
        // click.
        activity.weekStartDialog = new ChoiceSettingDialog();
        final int weekStart = AppPreferences.getInstance(activity.getApplicationContext()).getFirstDayOfWeek();
        activity.weekStartDialog.setWeekStart(weekStart);
        activity.weekStartDialog.setListener(new ChoiceSettingCallback(this));
        activity.weekStartDialog.show(activity.getSupportFragmentManager(), null);
    }

}
