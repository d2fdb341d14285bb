package com.baidu.smartcalendar.widget.schedule.item;

/**
 * The pinned date header row of a day.
 */
public class PinnedHeaderItem extends ScheduleItem {
}
