/*
 * Closes the sport detail screen when clicked, using a transition that slides it out to the right
 * while the screen below stays in place.
 */
package com.baidu.smartcalendar;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final SportDetailActivity activity;

    FinishClickListener(SportDetailActivity pActivity)
    {
        activity = pActivity;
    }

    public void onClick(View view)
    {
        activity.finish();
        activity.overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
    }
}
