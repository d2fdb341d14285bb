package com.baidu.smartcalendar.widget.schedule.item;

/**
 * The row of a day without events: a hint text and the day.
 */
public class DateHeaderItem extends ScheduleItem {
    public String title;

    public DateHeaderItem(String title, long time) {
        this.title = title;
        this.time = time;
    }
}
