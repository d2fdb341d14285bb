/*
 * Opens the calendar selection screen from settings, sliding it in from the right while the
 * settings screen stays in place.
 */
package com.baidu.smartcalendar;

import android.content.Intent;
import android.view.View;

class CalendarSelectClickListener implements View.OnClickListener {

    final SettingActivity activity;

    CalendarSelectClickListener(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        final Intent intent = new Intent(activity, CalendarSelectActivity.class);
        activity.startActivity(intent);
        // Called right after startActivity, so this pair replaces the default opening animation.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
    }

}
