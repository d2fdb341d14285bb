package com.baidu.smartcalendar.widget;

/**
 * The callback used to indicate the user changed the date.
 */
public interface OnDateChangedListener {

    /**
     * Called upon a date change.
     */
    void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth);
}
