package com.baidu.smartcalendar;

/**
 * One calendar of the system calendar provider as the selection screen shows it: selected is the
 * provider's visibility value, 1 shown and 0 hidden.
 */
public class CalendarInfo {
    public int id;
    public String displayName;
    public int color;
    public int selected;

    public CalendarInfo(int id, String displayName, int color, int selected) {
        this.id = id;
        this.displayName = displayName;
        this.color = color;
        this.selected = selected;
    }
}
