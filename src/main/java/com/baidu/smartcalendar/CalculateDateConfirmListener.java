/*
 * Confirms the calculated date. Nothing happens until a result exists, and an out-of-range result
 * only shows a toast. Otherwise MainActivity starts with the select-day action and the result in
 * milliseconds, and the calculator finishes.
 */
package com.baidu.smartcalendar;

import android.content.Intent;
import android.view.View;

import com.baidu.smartcalendar.utils.ToastHelper;

class CalculateDateConfirmListener implements View.OnClickListener {
  final CalculateDateAcitivty activity;

  CalculateDateConfirmListener(CalculateDateAcitivty activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (this.activity.resultDate != null) {
      // Returning here keeps the calculator open so the input can be changed.
      if (this.activity.isOutOfRange(this.activity.resultDate)) {
        ToastHelper.showShortToast(this.activity, R.string.not_a_valid_day);
        return;
      }

      Intent intent = new Intent(this.activity, MainActivity.class);
      intent.setAction("com.baidu.smartcalendar.cal.selectday");
      intent.putExtra("calendar_date", this.activity.resultDate.getTimeInMillis());
      this.activity.startActivity(intent);
      this.activity.finish();
    }
  }
}// CalculateDateConfirmListener
