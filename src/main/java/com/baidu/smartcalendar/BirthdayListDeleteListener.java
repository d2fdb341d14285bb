/*
 * Confirms deletion of one birthday list entry: it dismisses the dialog, deletes the event
 * captured at construction through the database singleton, and reports the result in a toast.
 */
package com.baidu.smartcalendar;

import android.view.View;
import android.widget.Toast;

import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.widget.CustomDialog;

class BirthdayListDeleteListener implements View.OnClickListener {
  final BirthdayListActivity activity;
  final CustomDialog dialog;
  final SCEvent event;

  BirthdayListDeleteListener(BirthdayListActivity activity, CustomDialog dialog, SCEvent event) {
    this.activity = activity;
    this.dialog = dialog;
    this.event = event;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
    // The toast wording depends on calendar type: 1 uses the birthday string and any other value
    // uses the anniversary string. The chosen word fills the message's format argument in both the
    // success and failure toasts.
    String name = event.getCalendarType() == 1 ? activity.getString(R.string.anniversary_birth) : activity
            .getString(R.string.anniversary_anni);
    if (CalendarDatabase.getInstance(activity).deleteBirthday(event) > 0) {
      Toast.makeText(activity, activity.getString(R.string.anniversary_delete_ok, name), Toast.LENGTH_SHORT).show();
    } else {
      Toast.makeText(activity, activity.getString(R.string.anniversary_delete_failed, name), Toast.LENGTH_SHORT).show();
    }
  }
}// BirthdayListDeleteListener
