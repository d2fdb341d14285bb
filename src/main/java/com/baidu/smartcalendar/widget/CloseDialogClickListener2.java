package com.baidu.smartcalendar.widget;

import android.view.View;

class CloseDialogClickListener2 implements View.OnClickListener {
  private final TvTabFragment fragment;
  private final CustomDialog dialog;
  
  CloseDialogClickListener2(TvTabFragment fragment, CustomDialog dialog) {
      this.fragment = fragment;
      this.dialog = dialog;
  }
  @Override
  public void onClick(View v) {
      dialog.dismiss();
  }
}
