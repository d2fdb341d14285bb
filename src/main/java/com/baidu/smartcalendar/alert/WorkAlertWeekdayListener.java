/*
 * Receives custom weekdays from DaySelectDialog, sets the activity's repeatType to 1, copies the
 * days into weekDays and redraws repeatText.
 */
package com.baidu.smartcalendar.alert;

import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.widget.DaySelectListener;

/**
 * 自定义星期选择回调
 */
class WorkAlertWeekdayListener implements DaySelectListener {
    final WorkAlertFrequencyListener parent;
    WorkAlertWeekdayListener(WorkAlertFrequencyListener workalertfrequencylistener) {
        parent = workalertfrequencylistener;
    }

    @Override
    public void onDaysSelected(int days[]) {
        parent.activity.repeatType = 1;
        // Copies position by position: weekDays must be at least as long as days or an
        // ArrayIndexOutOfBoundsException is thrown, and a shorter days array leaves later entries
        // as they were.
        for(int i = 0; i < days.length; i++)
            parent.activity.weekDays[i] = days[i];

        parent.activity.repeatText.setText(CalendarUtils.getFrequencyText(parent.activity, parent.activity.weekDays, parent.activity.repeatType, true));
    }
}
