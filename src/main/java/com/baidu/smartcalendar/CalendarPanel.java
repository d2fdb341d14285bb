/*
 * Contract for a calendar view that reports its selected position and accepts a new selected date.
 * It also supplies its grid, the state of a given day and its menu action listener.
 */
package com.baidu.smartcalendar;

import java.util.Calendar;

import com.baidu.smartcalendar.widget.MenuItemClickListener;

public interface CalendarPanel {
    public int getSelectedPosition();

    public void setSelectedDate(final Calendar date, boolean keepOldValues);

    public int[][] getCalendarGrid();

    public int getDayState(final int absoluteDay);

    public MenuItemClickListener getActionListener();
}
