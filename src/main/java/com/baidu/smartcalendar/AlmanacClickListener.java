/*
 * Opens the almanac screen for the date selected in LifeDetailActivity, sliding it in from the
 * right.
 */
package com.baidu.smartcalendar;

import android.content.Intent;
import android.view.View;

class AlmanacClickListener implements View.OnClickListener {
    final LifeDetailActivity activity;

    AlmanacClickListener(LifeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity, AlmanacActivity.class);
        // The date is passed as epoch milliseconds under the "time" extra. It is read from
        // selectedDate at click time, not when the listener is built.
        i.putExtra("time", activity.selectedDate.getTimeInMillis());
        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
    }
}
