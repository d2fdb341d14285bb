/*
 * Closes LifeDetailActivity when the back control is clicked.
 */
package com.baidu.smartcalendar;

import android.view.View;

class BackClickListener implements View.OnClickListener{
    final LifeDetailActivity activity;

    BackClickListener(LifeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.finish();
        // Set after finish() so the closing screen slides out to the right while the one beneath
        // stays in place.
        activity.overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
    }
}
