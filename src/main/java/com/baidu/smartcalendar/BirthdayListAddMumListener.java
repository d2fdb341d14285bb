/*
 * Tap handler that starts BirthdayEditActivity with the "name" extra set to birthday_mum. It plays
 * the slide-in-right transition while the list screen uses the stay_out animation.
 */
package com.baidu.smartcalendar;

import android.content.Intent;
import android.view.View;

class BirthdayListAddMumListener implements View.OnClickListener {
  final BirthdayListActivity activity;

  BirthdayListAddMumListener(BirthdayListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(activity, BirthdayEditActivity.class);
    intent.putExtra("name", "birthday_mum");
    activity.startActivity(intent);
    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
  }
}// BirthdayListAddMumListener
