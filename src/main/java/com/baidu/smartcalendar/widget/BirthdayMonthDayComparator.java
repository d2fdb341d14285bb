/*
 * Orders SCEvents for BirthFragment through compareMonthDay. Despite the method's name, the
 * comparison looks only at the time of day of each happen time.
 */
package com.baidu.smartcalendar.widget;

import com.baidu.smartcalendar.db.SCEvent;

import java.util.Calendar;
import java.util.Comparator;

class BirthdayMonthDayComparator
    implements Comparator
{

    final BirthFragment birthFragment;

    BirthdayMonthDayComparator(BirthFragment birthfragment)
    {
        birthFragment = birthfragment;
    }

    public int compareMonthDay(SCEvent event, SCEvent otherEvent)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(event.getHappenTime());
        // Both timestamps get the same fixed year, month and day while keeping their hour, minute,
        // second and millisecond. The result is therefore ascending by time of day, and equal
        // times return 0.
        calendar.set(1988, 1, 30);
        long l = calendar.getTimeInMillis();
        calendar.setTimeInMillis(otherEvent.getHappenTime());
        calendar.set(1988, 1, 30);
        long l1 = calendar.getTimeInMillis();
        if (l < l1)
        {
            return -1;
        }
        return l != l1 ? 1 : 0;
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareMonthDay((SCEvent)obj, (SCEvent)obj1);
    }
}
