/*
 * Sorts work-day alarms by clock time alone. Each begin time is moved onto today's date before the
 * two are compared, so events on different days are ordered only by hour, minute, second and
 * millisecond.
 */
package com.baidu.smartcalendar;

import com.baidu.smartcalendar.db.SCEvent;

import java.util.Calendar;
import java.util.Comparator;

class EventTimeComparator
    implements Comparator
{

    private final WorkDayAlarmActivity activity;

    // Orders events by time of day only, ignoring their dates
    public int compareTimeOfDay(SCEvent event, SCEvent otherEvent)
    {
        // Today's year, month and day are read once and copied into both events. For example,
        // 09:00 last week and 07:30 next month become 09:00 and 07:30 today, so the second one
        // sorts first.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        long firstBegin = event.getBeginTime();
        long secondBegin = otherEvent.getBeginTime();
        Calendar eventCalendar = Calendar.getInstance();
        eventCalendar.setTimeInMillis(firstBegin);
        eventCalendar.set(Calendar.YEAR, year);
        eventCalendar.set(Calendar.MONTH, month);
        eventCalendar.set(Calendar.DAY_OF_MONTH, day);
        long firstTimeOfDay = eventCalendar.getTime().getTime();
        // The same calendar is reused, and setTimeInMillis replaces every field before today's
        // date is applied again.
        eventCalendar.setTimeInMillis(secondBegin);
        eventCalendar.set(Calendar.YEAR, year);
        eventCalendar.set(Calendar.MONTH, month);
        eventCalendar.set(Calendar.DAY_OF_MONTH, day);
        long secondTimeOfDay = eventCalendar.getTime().getTime();
        // The result is negative when the first event is earlier in the day, positive when it is
        // later, and 0 on an equal time.
        if(secondTimeOfDay > firstTimeOfDay)
            return -1;
        return secondTimeOfDay < firstTimeOfDay ? 1 : 0;
    }

    /**
     * This is the raw Comparator entry point. Anything that is not an SCEvent fails the cast with
     * ClassCastException.
     */
    public int compare(Object obj, Object otherObj)
    {
        return compareTimeOfDay((SCEvent)obj, (SCEvent)otherObj);
    }

    EventTimeComparator(WorkDayAlarmActivity activity)
    {
        this.activity = activity;
    }
}
