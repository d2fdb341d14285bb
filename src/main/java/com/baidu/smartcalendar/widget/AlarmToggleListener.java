/*
 * Handles a tap on an event's alarm button, using the SCEvent stored as the clicked view's tag.
 * The event's extra info is parsed as a list of integers. An empty list opens the alarm setting
 * dialog for the fragment's alarm mode, and a non-empty list cancels the event's alarm.
 */
package com.baidu.smartcalendar.widget;

import android.view.View;

import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.utils.LogUtil;

import java.util.ArrayList;

class AlarmToggleListener implements View.OnClickListener {
    final CountFragment countFragment;

    AlarmToggleListener(CountFragment fragment) {
        this.countFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The tag must be an SCEvent, or the cast throws.
        SCEvent event = (SCEvent) view.getTag();
        int type = countFragment.getAlarmMode(event);
        ArrayList<Integer> list = CalendarUtils.parseIntList(event.getExtraInfo());
        if (0 == list.size()) {
            LogUtil.logInfo("CountFragment", "set alarm type = " + type);
            // A mode of -1 only logs and opens no dialog.
            if (-1 != type) {
                countFragment.showAlarmSettingDialog(type, event);
            }
        } else {
            LogUtil.logInfo("CountFragment", "cancel alarm size = " + list.size()
                    + " list = " + event.getExtraInfo());
            countFragment.cancelAlarm(event);
        }

    }
}
