/*
 * Receives DaySelectDialog's seven Monday-to-Sunday 0/1 flags when its confirm button is pressed.
 */
package com.baidu.smartcalendar.widget;

public interface DaySelectListener {
    public void onDaysSelected(int[] days);
}
