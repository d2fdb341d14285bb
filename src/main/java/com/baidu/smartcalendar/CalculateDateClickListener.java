/*
 * Opens the date-calculation screen from the little tools page with a slide-in-from-the-right
 * transition. It logs an analytics event after starting the screen.
 */
package com.baidu.smartcalendar;

import android.content.Intent;
import android.view.View;

import com.baidu.smartcalendar.utils.AnalyticsEvents;

class CalculateDateClickListener implements View.OnClickListener {
    final LittleToolsActivity activity;

    CalculateDateClickListener(LittleToolsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent(activity, CalculateDateAcitivty.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
        AnalyticsEvents.logEvent040102(activity);
    }
}
