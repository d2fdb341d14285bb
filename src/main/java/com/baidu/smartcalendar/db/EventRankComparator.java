/*
 * Orders SCEvents by match status ascending, then by happen time ascending; two events without
 * match info compare 0, and the owner argument is ignored.
 */
package com.baidu.smartcalendar.db;

import java.util.Comparator;

class EventRankComparator implements Comparator<SCEvent>
{
    EventRankComparator(CalendarDatabase owner)
    {
    }

    public int compare(SCEvent event1, SCEvent event2)
    {
        int results = 0;

        // The rank order applies only when both events carry match info; an event without match
        // info sorts after one that has it.
        if (event1.getMatchInfo() != null && event2.getMatchInfo() != null)
        {
            if (event1.getMatchInfo().getMatchStatus() > event2.getMatchInfo().getMatchStatus())
            {
                results = 1;
            }
            else if (event1.getMatchInfo().getMatchStatus() < event2.getMatchInfo().getMatchStatus())
            {
                results = -1;
            }
            else
            {
                // Equal statuses fall back to happen time, earliest first; identical times leave
                // 0.
                if (event1.getHappenTime() > event2.getHappenTime())
                {
                    results = 1;
                }
                else if (event1.getHappenTime() < event2.getHappenTime())
                {
                    results = -1;
                }
            }
        }
        else if (event1.getMatchInfo() == null && event2.getMatchInfo() != null)
        {
            results = 1;
        }
        else if (event1.getMatchInfo() != null)
        {
            results = -1;
        }

        return results;
    }

}
