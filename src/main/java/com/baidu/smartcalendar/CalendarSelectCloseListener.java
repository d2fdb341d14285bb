/*
 * Close button of the calendar selection screen, which finishes the activity with the stay-in and
 * slide-out-right transition.
 */
package com.baidu.smartcalendar;

import android.view.View;

class CalendarSelectCloseListener implements View.OnClickListener {
  final CalendarSelectActivity activity;

  CalendarSelectCloseListener(CalendarSelectActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
    activity.overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
  }
}// CalendarSelectCloseListener
