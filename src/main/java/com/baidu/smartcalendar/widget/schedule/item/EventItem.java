package com.baidu.smartcalendar.widget.schedule.item;

import com.baidu.smartcalendar.db.SCEvent;

/**
 * An event row. Its time is the one the day grouping uses: the begin time for system calendar
 * events (type -2), the happen time for the others.
 */
public class EventItem extends ScheduleItem {
    public SCEvent event;

    public EventItem(SCEvent event) {
        this.event = event;
        time = event.getType() == -2 ? event.getBeginTime() : event.getHappenTime();
    }
}
