/*
 * Orders EventItem objects by their weight field, smallest first, with equal weights comparing 0;
 * the owner argument is ignored.
 */
package com.baidu.smartcalendar.db;

import java.util.Comparator;

class IntervalComparator implements Comparator<EventItem>
{
    IntervalComparator(CalendarDatabase owner)
    {
    }

    public int compare(EventItem holiday1, EventItem holiday2)
    {
        int results = 0;

        if (holiday1.weight > holiday2.weight)
        {
            results = 1;
        }
        else if (holiday1.weight < holiday2.weight)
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
