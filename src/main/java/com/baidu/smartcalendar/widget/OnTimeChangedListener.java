/*
 * Callback that receives a newly chosen alarm time as a single long value.
 */
package com.baidu.smartcalendar.widget;

public interface OnTimeChangedListener {
    void onTimeChanged(long alarmTime);
}
