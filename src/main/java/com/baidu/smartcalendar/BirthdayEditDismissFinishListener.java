/*
 * Dialog button handler that leaves the birthday edit screen with no database call: it dismisses
 * the dialog, hides the keyboard, finishes the activity and plays the slide-out-right transition.
 */
package com.baidu.smartcalendar;

import android.view.View;

import com.baidu.smartcalendar.widget.CustomDialog;

class BirthdayEditDismissFinishListener implements View.OnClickListener {
  final BirthdayEditActivity activity;
  final CustomDialog dialog;

  BirthdayEditDismissFinishListener(BirthdayEditActivity activity, CustomDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    this.dialog.dismiss();
    activity.hideKeyboard();
    activity.finish();
    activity.overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
  }
}// BirthdayEditDismissFinishListener
