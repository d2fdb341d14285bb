/*
 * Takes the index chosen in the week-start dialog, stores it as the first day of the week, then
 * has the settings screen refresh its week-start label.
 */
package com.baidu.smartcalendar;

import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.widget.OnIndexSelectedListener;

class ChoiceSettingCallback implements OnIndexSelectedListener {

    final ChoiceSettingClickListener owner;

    ChoiceSettingCallback(final ChoiceSettingClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(final int which) {
        AppPreferences.getInstance(owner.activity.getApplicationContext()).setFirstDayOfWeek(which);
        owner.activity.updateWeekStartText();
    }

}
