/*
 * Orders lists of SCEvent by their first element only. Lists whose head is no longer upcoming come
 * first, ordered by end time ascending, and lists whose head is upcoming follow, ordered by begin
 * time ascending. The owner argument is ignored.
 */
package com.baidu.smartcalendar.db;

import java.util.ArrayList;
import java.util.Comparator;

class EventListComparator implements Comparator<ArrayList<SCEvent>>
{
    EventListComparator(CalendarDatabase owner)
    {
    }

    public int compare(ArrayList<SCEvent> event1, ArrayList<SCEvent> event2)
    {
        int results = -1;

        // An empty list compares equal to any other list, so the sort decides where it lands; this
        // check also guards the get(0) calls below.
        if (event1.size() == 0 || event2.size() == 0)
        {
            results = 0;
        }
        else
        {
            if (event1.get(0).isUpcoming() && event2.get(0).isUpcoming())
            {
                // This starting value is always replaced by one of the three time comparisons
                // below.
                results = 1;

                if (event1.get(0).getBeginTime() > event2.get(0).getBeginTime())
                {
                    results = 1;
                }
                else if (event1.get(0).getBeginTime() < event2.get(0).getBeginTime())
                {
                    results = -1;
                }
                else
                {
                    results = 0;
                }
            }
            else if (!event1.get(0).isUpcoming() && !event2.get(0).isUpcoming())
            {
                results = 1;

                if (event1.get(0).getEndTime() > event2.get(0).getEndTime())
                {
                    results = 1;
                }
                else if (event1.get(0).getEndTime() < event2.get(0).getEndTime())
                {
                    results = -1;
                }
                else
                {
                    results = 0;
                }
            }
            else if (event1.get(0).isUpcoming() && !event2.get(0).isUpcoming())
            {
                // An upcoming head sorts after a finished one; for example, compare(upcoming list,
                // past list) returns 1.
                results = 1;
            }
            else if (!event1.get(0).isUpcoming() && event2.get(0).isUpcoming())
            {
                results = -1;
            }
        }

        return results;
    }

}
