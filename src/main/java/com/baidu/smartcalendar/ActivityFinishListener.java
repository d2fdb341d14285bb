/*
 * Click handler that closes the settings screen and swaps the default closing animation for a
 * stay-in and slide-out-right pair.
 */
package com.baidu.smartcalendar;

import android.view.View;

class ActivityFinishListener implements View.OnClickListener {

    final SettingActivity activity;

    ActivityFinishListener(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.finish();
        activity.overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
    }

}
