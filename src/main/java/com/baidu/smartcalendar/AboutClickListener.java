/*
 * Click handler held by the settings screen; it launches the about screen on top of it with its
 * own transition animation.
 */
package com.baidu.smartcalendar;

import android.content.Intent;
import android.view.View;

/**
 * Opens the about screen.
 */
class AboutClickListener implements View.OnClickListener {

    final SettingActivity activity;

    AboutClickListener(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        final Intent intent = new Intent(activity, AboutActivity.class);
        activity.startActivity(intent);
        // Must follow startActivity; enterAnim applies to the about screen, exitAnim to the
        // settings screen.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
    }

}
