/*
 * Callbacks that expose a mode and hear of mode changes and settled animations.
 */
package com.baidu.smartcalendar.widget.cal;

public interface CalendarListener {
    public int getMode();
    public void onModeChanged();
    public void onSettled();
}
