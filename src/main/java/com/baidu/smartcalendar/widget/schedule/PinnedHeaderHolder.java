/*
 * Caches a date header row's views: date, relative-day, weekday and lunar text, three festival
 * buttons and the add-alarm control.
 */
package com.baidu.smartcalendar.widget.schedule;

import android.widget.Button;
import android.widget.TextView;

public class PinnedHeaderHolder extends BaseHolder {
    public TextView dateText;
    public TextView currentText;
    public TextView weekdayText;
    public TextView lunarText;
    public Button festival1Button;
    public Button festival2Button;
    public Button festival3Button;
    public TextView addAlarmText;
}
