/*
 * Applies a date selection to the home page. It clamps the date to the years 1901 through 2030,
 * writes the year-and-month title and moves the calendar view. It updates the schedule fragment
 * only when calInvoke is true. It then records the selected day and refreshes the agenda.
 */
package com.baidu.smartcalendar;

import com.baidu.smartcalendar.utils.LogUtil;
import com.baidu.smartcalendar.widget.cal.DateSelectListener;

import java.util.Calendar;

class HomePageCalendarChangeListener implements DateSelectListener {

    final HomePageFragment homePageFragment;

    HomePageCalendarChangeListener(HomePageFragment homePageFragment) {
        this.homePageFragment = homePageFragment;
    }

    @Override
    public void onDateSelected(
            Calendar cal,
            int index,
            boolean calAnim,
            boolean calInvoke) {

        LogUtil.logInfo("HomePageFragment", "onDateChanged -- cal:"
                + cal.toString()
                + " calAnim:" + calAnim
                + " calInvoke:" + calInvoke);
        // Years before 1901 snap to midnight on January 1, 1901; for example, a date in 1850
        // becomes 1901-01-01 00:00:00.000. The caller's Calendar object is changed in place.
        if (cal.get(Calendar.YEAR) < 1901) {
            cal.set(1901, 0, 1, 0, 0, 0);
            cal.set(Calendar.MILLISECOND, 0);
        } else if (cal.get(Calendar.YEAR) > 2030) {
            // For years past 2030, the lenient Calendar rolls a day-of-year of zero on 2031 back
            // to December 31, 2030.
            cal.set(2031, 0, 1, 0, 0, 0);
            cal.set(Calendar.MILLISECOND, 0);
            cal.set(Calendar.DAY_OF_YEAR, 0);
        }

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        // Calendar months are zero-based, so MONTH 0 shows as 1月 and MONTH 11 as 12月.
        this.homePageFragment.titleDate.setText(year + "年" + (month + 1) + "月");

        // An index of -1 means keep the calendar's current view mode.
        if (index == -1) {
            index = this.homePageFragment.calendarContent.getViewMode();
        }

        if (this.homePageFragment.calendarContent != null) {
            this.homePageFragment.calendarContent.goToDate(
                    cal,
                    index,
                    calAnim,
                    calInvoke);
        }
        // Only selections made with calInvoke true reach the schedule fragment; selectedDayMillis
        // and the agenda are updated either way.
        if (this.homePageFragment.scheduleFragment != null && calInvoke) {
            this.homePageFragment.scheduleFragment.setSelectedDate(cal, false);
        }

        this.homePageFragment.selectedDayMillis = cal.getTimeInMillis();

        this.homePageFragment.refreshAgenda(this.homePageFragment.selectedDayMillis);
    }
}
