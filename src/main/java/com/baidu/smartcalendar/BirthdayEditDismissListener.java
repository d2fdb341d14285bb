/*
 * Dialog button handler that only dismisses the dialog. The birthday edit activity it holds sees
 * no other change from onClick.
 */
package com.baidu.smartcalendar;

import android.view.View;

import com.baidu.smartcalendar.widget.CustomDialog;

class BirthdayEditDismissListener implements View.OnClickListener {
  final BirthdayEditActivity activity;
  final CustomDialog dialog;

  BirthdayEditDismissListener(BirthdayEditActivity activity, CustomDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    this.dialog.dismiss();
  }
}// BirthdayEditDismissListener
