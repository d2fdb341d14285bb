/*
 * Orders SCEvents by their next birthday counted from BirthFragment's calendar, nearest first.
 * Each event's month and day are placed at midnight in the fragment calendar's year. That time is
 * pushed one year ahead when it falls before the fragment's timestamp, and then the two resulting
 * times are compared.
 */
package com.baidu.smartcalendar.widget;

import com.baidu.smartcalendar.db.SCEvent;

import java.util.Calendar;
import java.util.Comparator;

class NextBirthdayComparator
    implements Comparator
{

    final BirthFragment birthFragment;

    NextBirthdayComparator(BirthFragment birthFragment)
    {
        this.birthFragment = birthFragment;
    }

    public int compareByNextBirthday(SCEvent event, SCEvent otherEvent)
    {
        int result = 0;
        int year = birthFragment.calendar.get(Calendar.YEAR);
        Calendar calendar = Calendar.getInstance();
        // Stored months are 1-based and Calendar's are 0-based. Setting all these fields drops the
        // time of day that Calendar.getInstance started with, and the milliseconds are cleared on
        // the next line.
        calendar.set(year, event.getBirthdayMonth() - 1, event.getBirthdayDay(), 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // dates already past this year count from next year
        if (calendar.getTimeInMillis() < birthFragment.calendar.getTimeInMillis())
        {
            // With the fragment at Mar 10, a Jan 5 birthday moves to next year
            // and sorts after a Dec 1 birthday.
            calendar.add(Calendar.YEAR, 1);
        }
        long eventTime = calendar.getTimeInMillis();
        // The same Calendar is reused for the second event, and the year, date and time fields are
        // all set again, so no value from the first event carries over.
        calendar.set(year, otherEvent.getBirthdayMonth() - 1, otherEvent.getBirthdayDay(), 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() < birthFragment.calendar.getTimeInMillis())
        {
            calendar.add(Calendar.YEAR, 1);
        }
        long otherTime = calendar.getTimeInMillis();
        // Two birthdays that land on the same date return 0.
        if (eventTime < otherTime)
        {
            result = -1;
        } else
        if (eventTime != otherTime)
        {
            result = 1;
        }
        return result;
    }

    @Override
    public int compare(Object obj, Object otherObj)
    {
        return compareByNextBirthday((SCEvent)obj, (SCEvent)otherObj);
    }
}
