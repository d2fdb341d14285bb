/*
 * Confirms deletion of the birthday or anniversary being edited. The dialog closes first, then the
 * activity's event is deleted through the database singleton, and a success or failure toast
 * follows.
 */
package com.baidu.smartcalendar;

import android.view.View;
import android.widget.Toast;

import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.widget.CustomDialog;

class BirthdayEditDeleteListener implements View.OnClickListener {
  final BirthdayEditActivity activity;
  final CustomDialog dialog;

  BirthdayEditDeleteListener(BirthdayEditActivity activity, CustomDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    this.dialog.dismiss();

    // deleteBirthday returns a count, and any value above zero counts as success. Only then is the
    // edit screen closed with the slide-out transition.
    if (CalendarDatabase.getInstance(activity).deleteBirthday(activity.event) > 0) {
      Toast.makeText(activity, activity.getString(R.string.anniversary_detail_delete_success), Toast.LENGTH_SHORT).show();
      activity.finish();
      activity.overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
    } else {
      Toast.makeText(activity, activity.getString(R.string.anniversary_detail_delete_failed), Toast.LENGTH_SHORT).show();
    }
  }
}// BirthdayEditDeleteListener
