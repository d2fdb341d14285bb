/*
 * Reacts to a repeat-frequency radio choice by storing a numeric code in the dialog's frequency
 * field and rewriting the dialog title as the set-title prefix plus a text for the choice. The
 * codes written are 0 for none, 1 daily, 2 weekday, 3 weekly, 5 monthly and 6 yearly. The label
 * view is hidden for every choice except monthly on day 29 or later, where it shows a note built
 * around the day number.
 */
package com.baidu.smartcalendar.widget;

import android.view.View;
import android.widget.RadioGroup;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.utils.LunarCalendar;

import java.util.Calendar;

class FrequencyCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final RepeatFrequencySetDialog dialog;

    FrequencyCheckedListener(RepeatFrequencySetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup arg0, int btnId) {
        // Button ids not listed here fall to default, which leaves frequency, title and label as
        // they were.
        switch (btnId) {
            case R.id.id_frequency_none:
                dialog.frequency = 0;
                String noneText = dialog.getResources().getString(R.string.alert_frequency_set_title)
                        + dialog.getResources().getString(R.string.alert_frequency_none);
                dialog.titleView.setText(noneText);
                dialog.labelView.setVisibility(View.INVISIBLE);
                break;
            case R.id.id_frequency_daily:
                dialog.frequency = 1;
                String dailyText = dialog.getResources().getString(R.string.alert_frequency_set_title)
                        + dialog.getResources().getString(R.string.alert_frequency_daily);
                dialog.titleView.setText(dailyText);
                dialog.labelView.setVisibility(View.INVISIBLE);
                break;
            case R.id.id_frequency_weekly:
                // The weekly button writes 3 while the weekday button below writes 2, so the codes
                // do not follow the case order.
                dialog.frequency = 3;
                String weeklyText = dialog.getResources().getString(R.string.alert_frequency_set_title)
                        + dialog.getResources().getString(R.string.alert_frequency_weekly);

                // 每周：星期X，格式：日历星期转换
                Calendar cal = Calendar.getInstance();
                // The weekday name comes from the dialog's time field, so that time must already
                // be set when the weekly button gets checked.
                cal.setTimeInMillis(dialog.time);
                weeklyText += LunarCalendar.formatWeekday(cal);

                dialog.titleView.setText(weeklyText);
                dialog.labelView.setVisibility(View.INVISIBLE);
                break;
            case R.id.id_frequency_weekday:
                dialog.frequency = 2;
                String weekdayText = dialog.getResources().getString(R.string.alert_frequency_set_title)
                        + dialog.getResources().getString(R.string.alert_frequency_weekday).substring(0, 3);
                dialog.titleView.setText(weekdayText);
                dialog.labelView.setVisibility(View.INVISIBLE);
                break;
            case R.id.id_frequency_monthly:
                dialog.frequency = 5;
                String monthlyText = dialog.getResources().getString(R.string.alert_frequency_set_title)
                        + dialog.getResources().getString(R.string.alert_frequency_monthly) + dialog.dayOfMonth + "日";
                dialog.titleView.setText(monthlyText);
                if (dialog.dayOfMonth >= 29) { // 每月的提示,29日及以后才会显示
                    dialog.labelView.setVisibility(View.VISIBLE);
                    // The day sits between two string resources, e.g. day 31 gives the lable1
                    // text, then 31, then the lable2 text.
                    String label = dialog.getResources().getString(R.string.alert_frequency_lable1) + dialog.dayOfMonth
                            + dialog.getResources().getString(R.string.alert_frequency_lable2);
                    dialog.labelView.setText(label);
                } else {
                    dialog.labelView.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.id_frequency_yearly:
                dialog.frequency = 6;
                String yearlyText = dialog.getResources().getString(R.string.alert_frequency_set_title)
                        + dialog.getResources().getString(R.string.alert_frequency_yearly);
                dialog.titleView.setText(yearlyText);
                dialog.labelView.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }
}
