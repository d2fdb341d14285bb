/*
 * Contract for supplying the calendar's current date, its schedule change listener and its date
 * selection listener.
 */
package com.baidu.smartcalendar.widget.cal;

import com.baidu.smartcalendar.widget.schedule.ScheduleChangeListener;

import java.util.Calendar;

public interface CalendarDataSource {
    public Calendar getCurrentDate();
    public ScheduleChangeListener getSchedule();
    public DateSelectListener getDateSelectListener();
}
