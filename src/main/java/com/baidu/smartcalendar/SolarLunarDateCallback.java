/*
 * Takes a changed time in milliseconds, stores it on the solar-to-lunar activity and has that
 * activity redraw its views.
 */
package com.baidu.smartcalendar;

import com.baidu.smartcalendar.widget.OnTimeChangedListener;

class SolarLunarDateCallback implements OnTimeChangedListener {

    final Solar2LunarActivity activity;

    SolarLunarDateCallback(final Solar2LunarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeChanged(final long millis) {
        // Set before refreshViews, which reads it.
        activity.selectedMillis = millis;
        activity.refreshViews();
    }

}
