/*
 * Dismisses the given birthday-edit dialog on click and does nothing else, so the edit screen
 * stays open with its current input.
 */
package com.baidu.smartcalendar;

import android.view.View;

import com.baidu.smartcalendar.widget.CustomDialog;

class BirthdayEditCloseListener implements View.OnClickListener {
  final BirthdayEditActivity activity;
  final CustomDialog dialog;

  BirthdayEditCloseListener(BirthdayEditActivity activity, CustomDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    this.dialog.dismiss();
  }
}// BirthdayEditCloseListener
