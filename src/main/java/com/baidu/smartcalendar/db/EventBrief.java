/*
 * Lightweight reference to an event, holding its type, id and happen time; it sorts by happen
 * time, earliest first, and prints itself for logging.
 */
package com.baidu.smartcalendar.db;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class EventBrief implements Comparable
{
    public int type;
    public String id;
    public long happenTime;
    
    /**
     * The owner argument is not stored.
     */
    public EventBrief(CalendarDatabase owner, int type, String id, long happenTime)
    {
        this.happenTime = happenTime;
        this.type = type;
        this.id = id;
    }

    /**
     * Returns only -1, 0 or 1 instead of subtracting longs, which could overflow an int; for
     * example 2000 against 3000 gives -1.
     */
    public int compareHappenTime(EventBrief that)
    {
        int result = 0;

        if (that.happenTime > this.happenTime)
        {
            result = -1;
        }
        else if (that.happenTime < this.happenTime)
        {
            result = 1;
        }

        return result;
    }

    @Override
    public int compareTo(Object another)
    {
        // Any argument that is not an EventBrief throws ClassCastException.
        return compareHappenTime((EventBrief)another);
    }

    public String toString()
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(happenTime);
        // The HH pattern gives 24-hour clock hours.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = formatter.format(calendar.getTime());

        // Happen times below 10000 are printed raw; larger ones are formatted in the default time
        // zone.
        return "SCEventBrief: mType = " + type + " mId = " + id + " mHappenTime = " + (happenTime < 10000 ? happenTime : date);
    }
}
