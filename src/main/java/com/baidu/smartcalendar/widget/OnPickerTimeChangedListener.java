package com.baidu.smartcalendar.widget;

/**
 * Callback for time changes on this package's TimePicker.
 */
public interface OnPickerTimeChangedListener {
        /**
         * @param view The view associated with this listener.
         * @param hour The current hour.
         * @param minute The current minute.
         */
        public void onTimeChanged(TimePicker view, int hour, int minute);
    }
