/*
 * Orders interest/event pairs in three groups. Pairs with a second event come first, by its happen
 * time ascending. Pairs with only a first event come next. Pairs with neither come last and
 * compare equal to each other.
 */
package com.baidu.smartcalendar.db;

import java.util.Comparator;

class PairEventTimeComparator implements Comparator<InterestEventPair>
{
    PairEventTimeComparator(CalendarDatabase owner)
    {
    }

    @Override
    public int compare(InterestEventPair pair1, InterestEventPair pair2)
    {
        // Starting at 1 places pair1 after pair2 when only pair2 has a second event, or when
        // neither has one and only pair2 has a first event.
        int results = 1;

        if (pair1.secondEvent != null)
        {
            if (pair2.secondEvent != null)
            {
                long timecost = pair1.secondEvent.getHappenTime() - pair2.secondEvent.getHappenTime();
                // The sign of the long difference is used instead of casting it to int; for
                // example, 5000 and 3000 give 2000, so the result is 1.
                results = timecost > 0 ? 1 : (timecost == 0 ? 0 : -1);
            }
            else
            {
                results = -1;
            }
        }
        else if (pair2.secondEvent == null)
        {
            if (pair1.firstEvent != null)
            {
                if (pair2.firstEvent != null)
                {
                    // first events are ordered latest first
                    long timecost = pair2.firstEvent.getHappenTime() - pair1.firstEvent.getHappenTime();
                    results = timecost > 0 ? 1 : (timecost == 0 ? 0 : -1);
                }
                else
                {
                    results = -1;
                }
            }
            else if (pair2.firstEvent == null)
            {
                results = 0;
            }
        }

        return results;
    }
}
