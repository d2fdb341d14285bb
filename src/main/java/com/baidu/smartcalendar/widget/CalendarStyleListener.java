/*
 * Writes the radio choice in CalendarStyleSettingDialog straight into that dialog's calendarStyle
 * field.
 */
package com.baidu.smartcalendar.widget;

import android.widget.RadioGroup;

import com.baidu.smartcalendar.R;

class CalendarStyleListener
    implements android.widget.RadioGroup.OnCheckedChangeListener
{

    final CalendarStyleSettingDialog dialog;

    CalendarStyleListener(CalendarStyleSettingDialog calendarstylesettingdialog)
    {
        dialog = calendarstylesettingdialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup radiogroup, int i)
    {
        // The full style stores 0 and the simple style stores 1. A check from any other id keeps
        // the previous value.
        switch (i)
        {
        default:
            return;

        case R.id.radioitem_calendarstyle_full:
            dialog.calendarStyle = 0;
            return;

        case R.id.radioitem_calendarstyle_simple:
            dialog.calendarStyle = 1;
            break;
        }
    }
}
