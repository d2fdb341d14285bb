/*
 * Applies the list ordering to single events. Events that are not upcoming come first, ordered by
 * end time ascending. Upcoming events follow, ordered by begin time ascending.
 */
package com.baidu.smartcalendar.db;

import java.util.Comparator;

class EventTypeTimeComparator implements Comparator<SCEvent>
{
    EventTypeTimeComparator(CalendarDatabase owner)
    {
    }

    public int compare(SCEvent event1, SCEvent event2)
    {
        // The four branches cover every combination of isUpcoming, so this -1 and the 1 set inside
        // the first two branches are always replaced.
        int results = -1;

        if (event1.isUpcoming() && event2.isUpcoming())
        {
            results = 1;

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
        }
        else if (!event1.isUpcoming() && !event2.isUpcoming())
        {
            results = 1;

            if (event1.getEndTime() > event2.getEndTime())
            {
                results = 1;
            }
            else if (event1.getEndTime() < event2.getEndTime())
            {
                results = -1;
            }
            else
            {
                results = 0;
            }
        }
        else if (event1.isUpcoming() && !event2.isUpcoming())
        {
            // For example, compare(upcoming, finished) returns 1, so the finished event sorts
            // ahead.
            results = 1;
        }
        else if (!event1.isUpcoming() && event2.isUpcoming())
        {
            results = -1;
        }

        return results;
    }

}
