/*
 * Turns a time picked in the date dialog into a home-page date selection. It truncates the time to
 * midnight and clamps the year to 1901 through 2030. It then hands the result to the fragment's
 * calendarDayListener, using the calendar's current view mode.
 */
package com.baidu.smartcalendar;

import com.baidu.smartcalendar.widget.OnTimeChangedListener;

import java.util.Calendar;

class HomePageDateSelectListener implements OnTimeChangedListener {

    final HomePageDatePickClickListener homePageDatePickClickListener;

    HomePageDateSelectListener(HomePageDatePickClickListener homePageDatePickClickListener) {
        this.homePageDatePickClickListener = homePageDatePickClickListener;
    }

    @Override
    public void onTimeChanged(long timeMill) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMill);
        // Zeroing the time fields here means every branch below yields midnight, since the
        // date-only set calls leave these fields alone.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        int year;
        int month;
        int date;
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        date = cal.get(Calendar.DAY_OF_MONTH);

        // clamp the picked date to the supported range
        if (year < 1901) {
            // For example, a pick in 1890 becomes January 1, 1901 and one in 2045 becomes December
            // 31, 2030; a year in range keeps the date just read.
            cal.set(1901, Calendar.JANUARY, 1);
        } else if (year > 2030) {
            cal.set(2030, Calendar.DECEMBER, 31);
        } else {
            cal.set(year, month, date);
        }

        if (this.homePageDatePickClickListener.homePageFragment.calendarDayListener != null
                && this.homePageDatePickClickListener.homePageFragment.calendarContent != null) {

            // Passes calAnim false and calInvoke true; HomePageCalendarChangeListener updates the
            // schedule fragment only when calInvoke is true.
            this.homePageDatePickClickListener.homePageFragment.calendarDayListener.onDateSelected(
                    cal,
                    this.homePageDatePickClickListener.homePageFragment.calendarContent
                            .getViewMode(),
                    false, true);
        }
    }
}
