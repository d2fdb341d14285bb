/*
 * Opens the holiday plan screen from the little tools page. Before launching, it hides the entry's
 * "new" marker, logs the click and marks the entry as clicked in preferences.
 */
package com.baidu.smartcalendar;

import android.content.Intent;
import android.view.View;

import com.baidu.smartcalendar.utils.AnalyticsEvents;
import com.baidu.smartcalendar.utils.AppPreferences;

class HolidayPlanClickListener implements View.OnClickListener {
    final LittleToolsActivity activity;

    HolidayPlanClickListener(LittleToolsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // The marker view may be null, so it is hidden only when present; the preference mark and
        // the launch happen either way.
        if (activity.holidayPlanNewView != null) {
            activity.holidayPlanNewView.setVisibility(View.GONE);
        }
        AnalyticsEvents.logEvent040202(activity);
        // 假期计划被点击
        AppPreferences.getInstance(activity).markHolidayPlanClicked();
        Intent intent = new Intent(activity, HolidayPlanActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
    }
}
