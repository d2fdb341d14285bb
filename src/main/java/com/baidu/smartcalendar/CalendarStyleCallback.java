/*
 * Takes the style picked in the calendar style dialog, saves it to the app preferences, then has
 * the settings screen refresh its style label.
 */
package com.baidu.smartcalendar;

import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.widget.OnStyleChangeListener;

class CalendarStyleCallback implements OnStyleChangeListener {

    final CalendarStyleClickListener owner;

    CalendarStyleCallback(final CalendarStyleClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onStyleChanged(final int style) {
        AppPreferences.getInstance(owner.activity.getApplicationContext()).setCalendarStyle(style);
        owner.activity.updateCalendarStyleText();
    }

}
