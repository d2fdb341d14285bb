/*
 * Stores the week start picked in a radio group into ChoiceSettingDialog's weekStart field: 0 for
 * the Sunday item and 1 for the Monday item.
 */
package com.baidu.smartcalendar.widget;

import android.widget.RadioGroup;

import com.baidu.smartcalendar.R;

class WeekStartListener implements RadioGroup.OnCheckedChangeListener {
    final ChoiceSettingDialog dialog;

    WeekStartListener(ChoiceSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Any other checked id, including -1 when the group is cleared, leaves weekStart
        // unchanged.
        switch (i) {
            case R.id.radioitem_weekstart_sunday:
                dialog.weekStart = 0;
                break;
            case R.id.radioitem_weekstart_monday:
                dialog.weekStart = 1;
                break;
        }
    }
}
