/*
 * Holds a label and a number; the owner argument is ignored.
 */
package com.baidu.smartcalendar.db;

public class ItemInfo
{
    public String label;
    public int number;

    public ItemInfo(CalendarDatabase owner)
    {

    }
}
