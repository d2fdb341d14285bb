/*
 * Orders SCEvents by happen time, latest first: a later event1 returns -1, and equal times compare
 * 0; the owner argument is ignored.
 */
package com.baidu.smartcalendar.db;

import java.util.Comparator;

class EventIdDescComparator implements Comparator<SCEvent>
{
    EventIdDescComparator(CalendarDatabase owner)
    {
    }

    public int compare(SCEvent event1, SCEvent event2)
    {
        int results = 0;

        if (event2.getHappenTime() > event1.getHappenTime())
        {
            results = 1;
        }
        else if (event2.getHappenTime() < event1.getHappenTime())
        {
            results = -1;
        }

        return results;
    }
}
