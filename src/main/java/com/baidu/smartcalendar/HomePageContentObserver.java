/*
 * Content observer for the home page. On any change it re-reads the calendar's selected date and
 * pushes it to the schedule fragment with true. It then redraws the calendar pages and refreshes
 * the agenda for that day. The Handler given to the constructor decides which thread onChange runs
 * on.
 */
package com.baidu.smartcalendar;

import android.database.ContentObserver;
import android.os.Handler;

import java.util.Calendar;

class HomePageContentObserver extends ContentObserver {

    final HomePageFragment homePageFragment;

    HomePageContentObserver(HomePageFragment homePageFragment, Handler workHandler) {
        super(workHandler);
        this.homePageFragment = homePageFragment;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        Calendar cal = this.homePageFragment.calendarContent.getSelectedDate();

        this.homePageFragment.scheduleFragment.setSelectedDate(cal, true);
        // alert change, alter calendar
        this.homePageFragment.calendarContent.invalidatePages();

        // refresh agenda view
        this.homePageFragment.refreshAgenda(cal.getTimeInMillis());
    }
}
