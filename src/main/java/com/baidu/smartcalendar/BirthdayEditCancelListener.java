/*
 * Click handler for a dialog on the birthday edit screen that only dismisses the dialog, so the
 * edit screen and its input stay as they were.
 */
package com.baidu.smartcalendar;

import android.view.View;

import com.baidu.smartcalendar.widget.CustomDialog;

class BirthdayEditCancelListener implements View.OnClickListener {
  final BirthdayEditActivity activity;
  final CustomDialog dialog;

  BirthdayEditCancelListener(BirthdayEditActivity activity, CustomDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    this.dialog.dismiss();
  }
}// BirthdayEditCancelListener
