package com.baidu.smartcalendar.widget;

/**
 * Menu action listener of a channel tab (CalendarPanel.getActionListener); the same member as
 * MenuItemClickListener.
 */
public interface ActionSelectListener extends MenuItemClickListener {
}
