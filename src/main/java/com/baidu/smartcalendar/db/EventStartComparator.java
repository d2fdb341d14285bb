/*
 * Orders SCEvents by begin time, earliest first, with equal begin times comparing 0; the owner
 * argument is ignored.
 */
package com.baidu.smartcalendar.db;

import java.util.Comparator;

class EventStartComparator implements Comparator<SCEvent>
{
    EventStartComparator(CalendarDatabase owner)
    {
    }

    public int compare(SCEvent event1, SCEvent event2)
    {
        int results = 0;

        if (event1.getBeginTime() > event2.getBeginTime())
        {
            results = 1;
        }
        else if (event1.getBeginTime() < event2.getBeginTime())
        {
            results = -1;
        }
        else
        {
            results = 0;
        }

        return results;
    }
}
