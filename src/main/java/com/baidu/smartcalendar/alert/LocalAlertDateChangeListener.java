/*
 * Applies a picked instant to the owning fragment: stores it as originMillis and redraws both the
 * date-with-weekday view and the time view from it, so a date pick also refreshes the shown time.
 */
package com.baidu.smartcalendar.alert;

import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.widget.OnTimeChangedListener;

import java.util.Calendar;

/**
 * 日期设置回调
 */
class LocalAlertDateChangeListener implements OnTimeChangedListener {
    final LocalAlertEditFragment owner;

    LocalAlertDateChangeListener(LocalAlertEditFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onTimeChanged(long timeMillis) {
        // Calendar.getInstance uses the default time zone, which decides the fields shown.
        Calendar calendar = Calendar.getInstance();
        owner.originMillis = timeMillis;
        calendar.setTimeInMillis(timeMillis);
        owner.dateView.setText(CalendarUtils.formatDateWithWeekday(calendar, owner.getActivity()));
        owner.timeView.setText(CalendarUtils.formatTime(calendar));
    }
}
