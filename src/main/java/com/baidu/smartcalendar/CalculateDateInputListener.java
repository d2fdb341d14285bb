/*
 * Tap handler that toggles the soft keyboard through InputMethodManager with an implicit show
 * request, so one tap opens it and a later tap can close it.
 */
package com.baidu.smartcalendar;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class CalculateDateInputListener implements View.OnClickListener {
  final CalculateDateAcitivty activity;

  CalculateDateInputListener(CalculateDateAcitivty activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
            InputMethodManager.SHOW_IMPLICIT, 0);
  }
}// CalculateDateInputListener
