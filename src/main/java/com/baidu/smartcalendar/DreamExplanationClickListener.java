/*
 * Opens the dream interpretation screen from the little tools page with a slide-in transition,
 * then logs an analytics event for the click.
 */
package com.baidu.smartcalendar;

import android.content.Intent;
import android.view.View;

import com.baidu.smartcalendar.utils.AnalyticsEvents;

class DreamExplanationClickListener implements View.OnClickListener {
    final LittleToolsActivity activity;

    DreamExplanationClickListener(LittleToolsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // "周公解梦"被点击
        Intent intent = new Intent(activity, DreamExplanationActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
        AnalyticsEvents.logEvent040107(activity);
    }
}
