/*
 * Applies a date chosen in the birthday editor. The picked year, month and day replace those of
 * editedTime while its time of day stays. The date label is refreshed with or without a year, and
 * a Feb 29 pick shows a one-button confirmation dialog.
 */
package com.baidu.smartcalendar;

import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.widget.OnTimeChangedListener;

import java.util.Calendar;

class BirthdayDatePickListener implements OnTimeChangedListener {

    final BirthdayEditActivity activity;

    BirthdayDatePickListener(BirthdayEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeChanged(long f) {
        Calendar temp = Calendar.getInstance();
        temp.setTimeInMillis(f);
        int pickedYear = temp.get(Calendar.YEAR);
        int pickedMonth = temp.get(Calendar.MONTH);
        int pickedDayOfMonth = temp.get(Calendar.DAY_OF_MONTH);
        // Starting from editedTime keeps the hour and minute already set by the time picker.
        temp.setTimeInMillis(activity.editedTime);
        temp.set(pickedYear, pickedMonth, pickedDayOfMonth);
        activity.editedTime = temp.getTimeInMillis();

        // year 1600 marks a date without a year
        if (pickedYear == 1600) {
            activity.dateText.setText(CalendarUtils.formatMonthDay(activity.editedTime));
        } else {
            activity.dateText.setText(CalendarUtils.formatDateOnly(activity.editedTime));
        }

        // Calendar months are 0-based, so 1 here is February.
        if (pickedMonth == 1 && pickedDayOfMonth == 29) {
            com.baidu.smartcalendar.widget.OneButtonDialog dlg = new com.baidu.smartcalendar.widget.OneButtonDialog(
                    activity, activity.getString(R.string.anniversary_msg_2_29_confirm),
                    activity.getString(R.string.anniversary_msg_get_it));
            dlg.show();
        }
    }

}
