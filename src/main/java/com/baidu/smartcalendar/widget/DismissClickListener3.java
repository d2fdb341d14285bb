package com.baidu.smartcalendar.widget;

import android.view.View;

/**
 * Closes the dialog and does nothing else.
 */
class DismissClickListener3 implements View.OnClickListener {
  
  private final TvTabFragment fragment;
  private final CustomDialog dialog;
  
  DismissClickListener3(TvTabFragment fragment, CustomDialog dialog) {
      this.fragment = fragment;
      this.dialog = dialog;
  }   

  @Override
  public void onClick(View v) {
      dialog.dismiss();
  }
}
