/*
 * Applies a time picked in the birthday editor. Only the picker's hour and minute replace those of
 * editedTime, so the chosen date and the stored seconds remain. The time label is then refreshed;
 * the date listener does the reverse and keeps the time.
 */
package com.baidu.smartcalendar;

import com.baidu.smartcalendar.utils.CalendarUtils;

import java.util.Calendar;

class BirthdayTimePickListener implements com.baidu.smartcalendar.widget.OnTimeChangedListener {

    final BirthdayEditActivity activity;

    BirthdayTimePickListener(BirthdayEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeChanged(long f) {
        Calendar temp = Calendar.getInstance();
        temp.setTimeInMillis(f);
        int pickedHourOfDay = temp.get(Calendar.HOUR_OF_DAY);
        int pickedMinutes = temp.get(Calendar.MINUTE);
        temp.setTimeInMillis(activity.editedTime);
        temp.set(Calendar.HOUR_OF_DAY, pickedHourOfDay);
        temp.set(Calendar.MINUTE, pickedMinutes);
        activity.editedTime = temp.getTimeInMillis();
        activity.timeText.setText(CalendarUtils.formatTimeOfDay(activity.editedTime));
    }

}
