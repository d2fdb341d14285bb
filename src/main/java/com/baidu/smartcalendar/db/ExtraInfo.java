/*
 * Holds a type, two extra ints and a seven-slot counts array; the owner argument is ignored, and
 * toString leaves out counts.
 */
package com.baidu.smartcalendar.db;

public class ExtraInfo
{
    public int type;
    public int extra;
    public int secondExtra;
    public int[] counts;

    public ExtraInfo(CalendarDatabase owner)
    {
        counts = new int[7];
    }

    public String toString()
    {
        return "type = " + type + " extra = " + extra + " extra2 = " + secondExtra;
    }
}
