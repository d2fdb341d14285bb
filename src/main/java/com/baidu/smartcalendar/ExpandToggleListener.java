/*
 * Click handler that calls either refresh or reloadData on the fragment's schedule callback,
 * depending on scheduleExpanded.
 */
package com.baidu.smartcalendar;

import android.view.View;

import com.baidu.smartcalendar.utils.AnalyticsEvents;

// 打开、收起日历
class ExpandToggleListener implements View.OnClickListener {
    final HomePageFragment fragment;

    ExpandToggleListener(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The flag is only read here and never toggled by this listener. Only the expanded branch
        // logs an analytics event.
        if (fragment.scheduleExpanded) {
            fragment.scheduleCallback.refresh();
            AnalyticsEvents.logEvent010109(fragment.getActivity());
        } else {
            fragment.scheduleCallback.reloadData();
        }
    }
}
