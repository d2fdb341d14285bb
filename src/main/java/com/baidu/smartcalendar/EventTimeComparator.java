package com.baidu.smartcalendar;

import com.baidu.smartcalendar.db.SCEvent;

import java.util.Calendar;
import java.util.Comparator;

class EventTimeComparator
    implements Comparator
{

    private final WorkDayAlarmActivity activity;

    // Orders events by time of day only, ignoring their dates
    public int compareTimeOfDay(SCEvent pSCEvent1, SCEvent pSCEvent2)
    {
        // Both begin times are moved onto today's date, so only the time of day differs. For
        // example, 07:30 last year sorts before 08:00 today.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(1);
        int month = calendar.get(2);
        int day = calendar.get(5);
        long firstBegin = pSCEvent1.getBeginTime();
        long secondBegin = pSCEvent2.getBeginTime();
        // One Calendar is reused for both events.
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(firstBegin);
        calendar1.set(1, year);
        calendar1.set(2, month);
        calendar1.set(5, day);
        long firstTimeOfDay = calendar1.getTime().getTime();
        calendar1.setTimeInMillis(secondBegin);
        calendar1.set(1, year);
        calendar1.set(2, month);
        calendar1.set(5, day);
        long secondTimeOfDay = calendar1.getTime().getTime();
        // A later second time returns -1, so sorting is ascending by time of day. Equal times
        // return 0.
        if(secondTimeOfDay > firstTimeOfDay)
            return -1;
        return secondTimeOfDay < firstTimeOfDay ? 1 : 0;
    }

    public int compare(Object obj, Object obj1)
    {
        return compareTimeOfDay((SCEvent)obj, (SCEvent)obj1);
    }

    EventTimeComparator(WorkDayAlarmActivity pActivity)
    {
        activity = pActivity;
    }
}
