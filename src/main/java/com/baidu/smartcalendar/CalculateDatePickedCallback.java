/*
 * Receives the picked time, clamps its year to 1901–2030, and shows it with the weekday. It then
 * stores it as the activity's base date and recalculates in the current direction.
 */
package com.baidu.smartcalendar;

import java.util.Calendar;

import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.widget.OnTimeChangedListener;

class CalculateDatePickedCallback implements OnTimeChangedListener {
  final CalculateDatePickListener parent;

  CalculateDatePickedCallback(CalculateDatePickListener parent) {
    this.parent = parent;
  }

  @Override
  public void onTimeChanged(long timestamp) {
    Calendar date = Calendar.getInstance();
    date.setTimeInMillis(timestamp);
    int year = date.get(Calendar.YEAR);
    int month = date.get(Calendar.MONTH);
    int day = date.get(Calendar.DAY_OF_MONTH);
    // Years outside the range snap to the edge: 1890-05-03 becomes 1901-01-01, and 2035-06-10
    // becomes 2030-12-31. Because set changes only the date fields, the picked time of day is
    // kept.
    if (year < 1901) {
      date.set(1901, 0, 1);
    } else if (year > 2030) {
      date.set(2030, 11, 31);
    } else {
      date.set(year, month, day);
    }

    this.parent.activity.dateText.setText(CalendarUtils.formatDateWithWeekday(date, this.parent.activity));
    this.parent.activity.baseDate = date;

    this.parent.activity.calculate(parent.activity.forward);
  }// onTimeChanged
}// CalculateDatePickedCallback
