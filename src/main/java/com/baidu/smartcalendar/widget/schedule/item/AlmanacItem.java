package com.baidu.smartcalendar.widget.schedule.item;

/**
 * The almanac row of a day: what is auspicious and what is not.
 */
public class AlmanacItem extends ScheduleItem {
    public String auspicious;
    public String inauspicious;
}
