package com.baidu.smartcalendar;

import android.view.View;

import com.baidu.smartcalendar.utils.CalendarUtils;

import java.util.Calendar;

/**
 * "Today" button: selects today, so the calendar, the agenda and the title move back to it.
 */
class TodayClickListener implements View.OnClickListener {
    final HomePageFragment fragment;

    TodayClickListener(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(CalendarUtils.getDayStartMillis(System.currentTimeMillis()));
        // -1 keeps the calendar's week or month mode.
        fragment.calendarDayListener.onDateSelected(today, -1, false, true);
    }
}
