package com.baidu.smartcalendar.widget.cal;

/**
 * One day of the CalendarView grid, filled by fillCells and refreshMarks. month is 0-based;
 * markType is 0 for none, 1 for a working day and 2 for a day off.
 */
public class DayCell {
    public boolean valid;
    public boolean inMonth;
    public boolean today;
    public boolean weekend;
    public boolean hasEvent;
    public int markType;
    public int year;
    public int month;
    public int day;
    public String dayText;
    public String lunarText;
}
