/*
 * Finishes the given activity on click, then plays a stay-in and slide-out-to-the-right transition
 * so the screen leaves toward the right.
 */
package com.baidu.smartcalendar;

import android.view.View;

class AboutActivityBackListener implements View.OnClickListener {

    final AboutActivity activity;

    AboutActivityBackListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
    }
}
