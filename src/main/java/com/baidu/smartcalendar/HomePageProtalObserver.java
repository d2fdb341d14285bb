/*
 * Observer for portal changes on the home page. It logs every notification. Only when flags equal
 * 101 does it push the calendar's selected date to the schedule fragment, redraw the calendar
 * pages and refresh the agenda for that day.
 */
package com.baidu.smartcalendar;

import android.os.Handler;

import com.baidu.smartcalendar.db.HandlerObserver;
import com.baidu.smartcalendar.utils.LogUtil;

import java.util.Calendar;

class HomePageProtalObserver extends HandlerObserver {

    final HomePageFragment homePageFragment;

    HomePageProtalObserver(HomePageFragment homePageFragment, Handler workHandler) {
        super(workHandler);
        this.homePageFragment = homePageFragment;
    }

    @Override
    public void onChangeFlags(boolean selfChange, int flags) {
        super.onChangeFlags(selfChange, flags);

        LogUtil.logInfo("HomePageFragment", "protalObserver onChange -- "
                + flags);

        // Read before the flag check, so calendarContent must be set even for notifications that
        // end up ignored.
        Calendar cal = this.homePageFragment.calendarContent.getSelectedDate();

        if (flags == 101) {
            // Passes false here, where HomePageContentObserver passes true for the same call.
            this.homePageFragment.scheduleFragment.setSelectedDate(cal, false);
            // alert change, alter calendar
            this.homePageFragment.calendarContent.invalidatePages();

            // refresh agenda view
            this.homePageFragment.refreshAgenda(cal.getTimeInMillis());
        }
    }
}
