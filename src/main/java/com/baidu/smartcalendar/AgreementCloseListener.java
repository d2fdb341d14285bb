package com.baidu.smartcalendar;

import android.view.View;

/**
 * Closes the agreement, sliding it out to the right.
 */
class AgreementCloseListener implements View.OnClickListener {
    final AgreementActivity activity;

    AgreementCloseListener(AgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
    }
}
