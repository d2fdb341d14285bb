/*
 * Click handler that opens the UfoSDK feedback screen, passing the application context rather than
 * the activity.
 */
package com.baidu.smartcalendar;

import android.view.View;

import com.baidu.ufosdk.UfoSDK;

class FeedbackClickListener implements View.OnClickListener {

    final SettingActivity activity;

    FeedbackClickListener(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        UfoSDK.startFeedbackActivity(activity.getApplicationContext());
    }

}
