package com.baidu.smartcalendar.db;

/**
 * One row of the holiday table: type 1 is a day off, type 0 a make-up workday, time the day start
 * in milliseconds. id groups the rows of one server entry.
 */
public class Holiday {
    public int id;
    public int type;
    public long time;

    public Holiday(int id, int type, long time) {
        this.id = id;
        this.type = type;
        this.time = time;
    }
}
