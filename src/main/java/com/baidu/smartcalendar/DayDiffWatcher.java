package com.baidu.smartcalendar;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Recalculates the result date, in the current direction, whenever the day count is edited.
 */
class DayDiffWatcher implements TextWatcher {
  final CalculateDateAcitivty activity;

  DayDiffWatcher(CalculateDateAcitivty activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    this.activity.calculate(this.activity.forward);
  }
}// DayDiffWatcher
