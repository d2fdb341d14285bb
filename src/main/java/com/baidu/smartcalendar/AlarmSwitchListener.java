/*
 * Toggles one work-day alarm row and then refreshes the whole list from the database. Repeat type
 * 0 is treated as on, so a click writes noticed flag 1 and shows the off image. Any other type
 * writes flag 0 and shows the on image.
 */
package com.baidu.smartcalendar;

import android.view.View;
import android.widget.ImageView;

import com.baidu.smartcalendar.db.SCEvent;

class AlarmSwitchListener implements View.OnClickListener {

    final SCEvent event;
    final ImageView checkbox;
    final WorkDayAlarmAdapter adapter;

    AlarmSwitchListener(WorkDayAlarmAdapter adapter, SCEvent event, ImageView checkbox) {
        this.adapter = adapter;
        this.event = event;
        this.checkbox = checkbox;
    }

    @Override
    public void onClick(View view) {
        boolean isCheckbox = event.getRepeatType() == 0;
        if (isCheckbox) {
            adapter.activity.dbHelper.updatePeriodNoticed(event, 1);
            checkbox.setImageResource(R.drawable.alarm_switch_background_off);
        } else {
            adapter.activity.dbHelper.updatePeriodNoticed(event, 0);
            checkbox.setImageResource(R.drawable.alarm_switch_background_on);
        }
        // The list is reloaded and re-sorted rather than patched, so the row order follows the
        // stored flag before the adapter redraws.
        adapter.activity.alarms = adapter.activity.dbHelper.getWorkAlarmList();
        adapter.activity.sortAlarms(adapter.activity.alarms);
        adapter.activity.adapter.notifyDataSetChanged();
    }
}
