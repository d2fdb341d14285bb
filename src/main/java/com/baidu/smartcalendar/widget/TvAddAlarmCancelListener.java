/*
 * Cancel-button handler for a CustomDialog: a click dismisses the dialog given at construction and
 * does no other work.
 */
package com.baidu.smartcalendar.widget;

import android.view.View;

class TvAddAlarmCancelListener implements View.OnClickListener {
  private final TvTabFragment fragment;
  private final CustomDialog dialog;
  
  TvAddAlarmCancelListener(TvTabFragment fragment, CustomDialog dialog) {
      this.fragment = fragment;
      this.dialog = dialog;
  }
  @Override
  public void onClick(View v) {
      dialog.dismiss();
  }
}
