/*
 * Maps a frequency choice, matched against localized strings, onto the activity's repeatType and
 * refreshes repeatText via CalendarUtils.getFrequencyText. The weekday option sets 0 and the none
 * option sets 3. Any other string opens DaySelectDialog, and WorkAlertWeekdayListener later sets 1
 * with the chosen days.
 */
package com.baidu.smartcalendar.alert;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.widget.DaySelectDialog;
import com.baidu.smartcalendar.widget.OnFrequencyChosenListener;

/**
 * 设置提醒的重复频率
 */
class WorkAlertFrequencyListener implements OnFrequencyChosenListener {
    final WorkAlertEditActivity activity;

    WorkAlertFrequencyListener(WorkAlertEditActivity workalerteditactivity) {
        activity = workalerteditactivity;
    }

    @Override
    public void onFrequencyChosen(String s) {
        if(s.equals(activity.getString(R.string.work_alert_frequency_weekday))){
            activity.repeatType = 0;
            activity.repeatText.setText(CalendarUtils.getFrequencyText(activity,
                    activity.weekDays,
                    activity.repeatType,
                    true));
        }else{
            if(s.equals(activity.getString(R.string.work_alert_frequency_none))){
                activity.repeatType = 3;
                activity.repeatText.setText(CalendarUtils.getFrequencyText(activity,
                        activity.weekDays,
                        activity.repeatType,
                        true));
                return;
            }else{
                // repeatType and repeatText stay as they were until WorkAlertWeekdayListener
                // receives days.
                DaySelectDialog dayselectdialog = new DaySelectDialog(activity);
                dayselectdialog.setOnDaySelectListener(new WorkAlertWeekdayListener(this));
                dayselectdialog.show();
                return;
            }
        }
    }
}
