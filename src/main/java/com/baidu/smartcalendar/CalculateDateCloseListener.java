/*
 * Close button of the date calculator, which finishes the activity with the stay-in and
 * slide-out-right transition.
 */
package com.baidu.smartcalendar;

import android.view.View;

class CalculateDateCloseListener implements View.OnClickListener {
  final CalculateDateAcitivty activity;

  CalculateDateCloseListener(CalculateDateAcitivty activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    this.activity.finish();
    this.activity.overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
  }
}// CalculateDateCloseListener
