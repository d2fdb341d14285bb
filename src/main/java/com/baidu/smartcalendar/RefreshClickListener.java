/*
 * Handles a tap on HomePageFragment's little tools button. It hides the new badge, logs two
 * analytics events and saves the setting red version in preferences. It then opens the day menu
 * anchored to that button.
 */
package com.baidu.smartcalendar;

import android.view.View;

import com.baidu.smartcalendar.utils.AnalyticsEvents;
import com.baidu.smartcalendar.utils.AppPreferences;

class RefreshClickListener implements View.OnClickListener {
    final HomePageFragment fragment;

    RefreshClickListener(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The badge may be null and is then skipped.
        if (fragment.littleToolsNewBadge != null) {
            fragment.littleToolsNewBadge.setVisibility(View.GONE);
        }
        AnalyticsEvents.logEvent010111(fragment.getActivity());
        AnalyticsEvents.logEvent040201(fragment.getActivity());
        AppPreferences.getInstance(fragment.getActivity()).saveSettingRedVersion();
        fragment.showDayMenu(fragment.littleToolsButton);
    }
}
