/*
 * Keeps HomePageFragment in step with two settings. A change to the first day of the week rebuilds
 * the header, and a change to the calendar style rebuilds the calendar content. Other keys are
 * ignored.
 */
package com.baidu.smartcalendar;

import android.content.SharedPreferences;

class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final HomePageFragment fragment;

    PreferenceChangeListener(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
        final String firstDaykey = "first_day_of_week";
        final String calendarStyleKey = "calendar_style";
        if (firstDaykey.equals(key)) {
            fragment.refreshHeader();
        } else if (calendarStyleKey.equals(key)) {
            fragment.refreshCalendarContent();
        }
    }
}
