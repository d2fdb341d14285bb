package com.baidu.smartcalendar.widget.schedule.item;

/**
 * One row of the agenda list. The row kinds are siblings under this class, so an instanceof test
 * matches exactly one kind.
 */
public abstract class ScheduleItem {
    /**
     * The instant the row stands for, in milliseconds.
     */
    long time;

    public long getTime() {
        return time;
    }
}
