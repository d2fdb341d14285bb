/*
 * Opens the solar-to-lunar conversion screen from the little tools page and slides it in from the
 * right. It logs an analytics event after the launch.
 */
package com.baidu.smartcalendar;

import android.content.Intent;
import android.view.View;

import com.baidu.smartcalendar.utils.AnalyticsEvents;

class SolarToLunarClickListener implements View.OnClickListener {
    final LittleToolsActivity activity;

    SolarToLunarClickListener(LittleToolsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        Intent s2l = new Intent(activity, Solar2LunarActivity.class);
        activity.startActivity(s2l);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
        AnalyticsEvents.logEvent040101(activity);
    }
}
