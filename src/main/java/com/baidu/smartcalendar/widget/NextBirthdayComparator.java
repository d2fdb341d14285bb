package com.baidu.smartcalendar.widget;

import com.baidu.smartcalendar.db.SCEvent;

import java.util.Calendar;
import java.util.Comparator;

/**
 * Orders events by their next birthday on or after the fragment's calendar time, soonest first.
 */
class NextBirthdayComparator
    implements Comparator
{

    final BirthFragment birthFragment;

    NextBirthdayComparator(BirthFragment birthfragment)
    {
        birthFragment = birthfragment;
    }

    public int compareByNextBirthday(SCEvent event, SCEvent otherEvent)
    {
        int result = 0;
        int i = birthFragment.calendar.get(1);
        Calendar calendar = Calendar.getInstance();
        // Month is zero-based in Calendar, hence the minus one; time is set to midnight and
        // milliseconds cleared on the next line.
        calendar.set(i, event.getBirthdayMonth() - 1, event.getBirthdayDay(), 0, 0, 0);
        calendar.set(14, 0);
        // dates already past this year count from next year
        if (calendar.getTimeInMillis() < birthFragment.calendar.getTimeInMillis())
        {
            // Field 1 is YEAR. With the fragment at Mar 10, a Jan 5 birthday moves to next year
            // and sorts after a Dec 1 birthday.
            calendar.add(1, 1);
        }
        long l = calendar.getTimeInMillis();
        calendar.set(i, otherEvent.getBirthdayMonth() - 1, otherEvent.getBirthdayDay(), 0, 0, 0);
        calendar.set(14, 0);
        if (calendar.getTimeInMillis() < birthFragment.calendar.getTimeInMillis())
        {
            calendar.add(1, 1);
        }
        long l1 = calendar.getTimeInMillis();
        // Two events on the same month and day compare as equal.
        if (l < l1)
        {
            result = -1;
        } else
        if (l != l1)
        {
            result = 1;
        }
        return result;
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareByNextBirthday((SCEvent)obj, (SCEvent)obj1);
    }
}
