/*
 * Handler for a birthday list dialog button that only dismisses the dialog, leaving the list and
 * its events unchanged.
 */
package com.baidu.smartcalendar;

import android.view.View;

import com.baidu.smartcalendar.widget.CustomDialog;

class BirthdayListCancelListener implements View.OnClickListener {
  final BirthdayListActivity activity;
  final CustomDialog dialog;

  BirthdayListCancelListener(BirthdayListActivity activity, CustomDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    this.dialog.dismiss();
  }
}// BirthdayListCancelListener
