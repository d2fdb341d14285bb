/*
 * Opens the cover story screen from the little tools page. Before launching, it hides the entry's
 * "new" marker and records in preferences that the entry was clicked.
 */
package com.baidu.smartcalendar;

import android.content.Intent;
import android.view.View;

import com.baidu.smartcalendar.utils.AnalyticsEvents;
import com.baidu.smartcalendar.utils.AppPreferences;

class CoverStoryClickListener implements View.OnClickListener {
    final LittleToolsActivity activity;

    CoverStoryClickListener(LittleToolsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // The marker view may be absent, so it is hidden only when non-null.
        if (activity.coverStoryNewView != null) {
            activity.coverStoryNewView.setVisibility(View.GONE);
        }
        // One analytics event is logged before the launch and another after it.
        AnalyticsEvents.logEvent040203(activity);
        // "封面故事"被点击
        AppPreferences.getInstance(activity).markCoverStoryClicked();
        Intent intent = new Intent(activity, CoverStoryActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
        AnalyticsEvents.logEvent040101(activity);
    }
}
