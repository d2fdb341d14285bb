/*
 * Forwards a click on the attached view to the edit activity's save method, and keeps no state of
 * its own.
 */
package com.baidu.smartcalendar;

import android.view.View;

class BirthdayEditClickListener implements View.OnClickListener {
    final BirthdayEditActivity activity;

    BirthdayEditClickListener(BirthdayEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.save();
    }

}
