package com.baidu.smartcalendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.smartcalendar.utils.CalendarUtils;

import java.util.Calendar;

/**
 * A new day, a clock or a time-zone change selects the selected day again, which moves today's mark
 * and refreshes the agenda. The select-day broadcast selects its "calendar_date" (now when absent);
 * a "tab_change" above 0 comes from a channel screen and brings the channel cards back.
 */
class DayTimeReceiver extends BroadcastReceiver {
    final HomePageFragment fragment;

    DayTimeReceiver(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long date = fragment.calendarContent.getSelectedDate().getTimeInMillis();
        if ("com.baidu.smartcalendar.cal.selectday".equals(intent.getAction())) {
            date = intent.getLongExtra("calendar_date", System.currentTimeMillis());
            if (intent.getIntExtra("tab_change", -1) > 0 && !fragment.scheduleExpanded) {
                fragment.scheduleCallback.reloadData();
            }
        }
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(CalendarUtils.getDayStartMillis(date));
        // -1 keeps the calendar's week or month mode.
        fragment.calendarDayListener.onDateSelected(cal, -1, false, true);
    }
}
