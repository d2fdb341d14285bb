/*
 * Turns the hour and minute from the custom advance dialog into a minute count with
 * CalendarUtils.toMinutes and shows its reminder label in advanceView, reaching the fragment
 * through the parent listener's owner.
 */
package com.baidu.smartcalendar.alert;

import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.widget.OnValuesChangedListener;

/**
 * 自定义提前时间选择回调
 */
class LocalAlertCustomTimeListener implements OnValuesChangedListener {
    final LocalAlertAdvanceChoiceListener parent;
    LocalAlertCustomTimeListener(LocalAlertAdvanceChoiceListener rHS) {
        parent = rHS;
    }

    @Override
    public void onValuesChanged(int hour, int minute) {
        long reminderMinutes = CalendarUtils.toMinutes(hour, minute);
        parent.owner.advanceView.setText(CalendarUtils.minutesToReminderLabel(reminderMinutes));
    }
}
