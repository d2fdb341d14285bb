package com.baidu.smartcalendar;

import android.view.View;

import com.baidu.smartcalendar.widget.DateTimePickerDialog;

/**
 * Opens a date-time picker dialog seeded with the calculator's base date. The picked time comes
 * back through CalculateDatePickedCallback, which holds this listener to reach the activity.
 */
class CalculateDatePickListener implements View.OnClickListener {
  final CalculateDateAcitivty activity;

  CalculateDatePickListener (CalculateDateAcitivty activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    DateTimePickerDialog datePicker = DateTimePickerDialog.newInstance(this.activity.baseDate.getTimeInMillis(),
            1, true);
    datePicker.setListener(new CalculateDatePickedCallback(this));
    datePicker.show(this.activity.getSupportFragmentManager(), "");
  }
}// CalculateDatePickListener
