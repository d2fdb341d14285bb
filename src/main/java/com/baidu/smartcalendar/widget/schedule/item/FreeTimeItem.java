package com.baidu.smartcalendar.widget.schedule.item;

import com.baidu.smartcalendar.db.SCEvent;

/**
 * A free-time row: the pseudo-event (type -3) spans the gap, and the row's time is the gap's start.
 */
public class FreeTimeItem extends ScheduleItem {
    public SCEvent event;

    public FreeTimeItem(SCEvent event) {
        this.event = event;
        time = event.getBeginTime();
    }
}
