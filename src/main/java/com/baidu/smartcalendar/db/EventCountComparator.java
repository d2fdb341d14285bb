/*
 * Orders SCEvents by getAlertAdvance, smallest first, with equal values comparing 0; the owner
 * argument is ignored.
 */
package com.baidu.smartcalendar.db;

import java.util.Comparator;

class EventCountComparator implements Comparator<SCEvent>
{
    EventCountComparator(CalendarDatabase owner)
    {
    }

    public int compare(SCEvent event1, SCEvent event2)
    {
        int results = 0;

        if (event2.getAlertAdvance() > event1.getAlertAdvance())
        {
            results = -1;
        }
        else if (event2.getAlertAdvance() < event1.getAlertAdvance())
        {
            results = 1;
        }

        return results;
    }
}
