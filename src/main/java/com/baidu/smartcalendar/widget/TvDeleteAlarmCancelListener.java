/*
 * Click handler holding a fragment and a dialog, both fixed at construction.
 */
package com.baidu.smartcalendar.widget;

import android.view.View;

/**
 * Closes the dialog and does nothing else.
 */
class TvDeleteAlarmCancelListener implements View.OnClickListener {
  
  private final TvTabFragment fragment;
  private final CustomDialog dialog;
  
  TvDeleteAlarmCancelListener(TvTabFragment fragment, CustomDialog dialog) {
      this.fragment = fragment;
      this.dialog = dialog;
  }   

  /**
   * The clicked View is not read, so the same listener can be set on any button of the dialog.
   */
  @Override
  public void onClick(View v) {
      dialog.dismiss();
  }
}
