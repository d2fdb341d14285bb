/*
 * Applies a picked time to the owning fragment: stores the instant as originMillis, then formats
 * it in the default time zone to refresh both the date-with-weekday view and the time view.
 */
package com.baidu.smartcalendar.alert;

import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.widget.OnTimeChangedListener;

import java.util.Calendar;

/**
 * 时间设置回调
 */
class LocalAlertTimeChangeListener implements OnTimeChangedListener {
    final LocalAlertEditFragment owner;
    LocalAlertTimeChangeListener(LocalAlertEditFragment rHS) {
        owner = rHS;
    }

    @Override
    public void onTimeChanged(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        owner.originMillis = timeMillis;
        calendar.setTimeInMillis(timeMillis);
        owner.dateView.setText(CalendarUtils.formatDateWithWeekday(calendar, owner.getActivity()));
        owner.timeView.setText(CalendarUtils.formatTime(calendar));
    }
}
