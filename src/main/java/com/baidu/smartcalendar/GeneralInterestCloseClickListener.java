/*
 * Close handler for GeneralInterestActivity: it opens the calendar, finishes the activity and
 * applies a slide-out-right exit animation.
 */
package com.baidu.smartcalendar;

import android.view.View;

class GeneralInterestCloseClickListener implements View.OnClickListener {

    final GeneralInterestActivity generalInterestActivity;

    GeneralInterestCloseClickListener(GeneralInterestActivity generalInterestActivity) {
        this.generalInterestActivity = generalInterestActivity;
    }

    @Override
    public void onClick(View v) {
        this.generalInterestActivity.openCalendar();

        this.generalInterestActivity.finish();
        // Called right after finish, so this animation replaces the default closing transition.
        this.generalInterestActivity.overridePendingTransition(R.anim.stay_in,
                R.anim.slide_out_right);
    }
}
