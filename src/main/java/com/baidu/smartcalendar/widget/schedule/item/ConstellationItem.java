package com.baidu.smartcalendar.widget.schedule.item;

import com.baidu.smartcalendar.db.Constellation;

/**
 * The constellation row of a day: the fortune of the chosen sign, null when there is none.
 */
public class ConstellationItem extends ScheduleItem {
    public Constellation fortune;
    public boolean constellationSelected;
}
