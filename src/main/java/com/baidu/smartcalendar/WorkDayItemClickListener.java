/*
 * Handles taps on the work-day alarm list. In edit mode a tap toggles the row's id in
 * selectedAlarms and refreshes the delete state and the rows. Otherwise it opens the work-alert
 * editor with the tapped alarm.
 */
package com.baidu.smartcalendar;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.smartcalendar.alert.WorkAlertEditActivity;
import com.baidu.smartcalendar.db.SCEvent;

class WorkDayItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    private final WorkDayAlarmActivity activity;

    public void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        if(activity.editMode)
        {
            // The ids are boxed as Long, so contains and remove(Object) compare by value. A second
            // tap on a row removes it again.
            if(!activity.selectedAlarms.contains(Long.valueOf(id)))
                activity.selectedAlarms.add(Long.valueOf(id));
            else
                activity.selectedAlarms.remove(Long.valueOf(id));
            // The delete state is updated before the rows redraw with their new selection marks.
            activity.updateDeleteState();
            activity.adapter.notifyDataSetChanged();
        } else
        {
            // The row id is used as an index into alarms, which requires the adapter's ids to
            // equal list positions.
            SCEvent scevent = (SCEvent)activity.alarms.get((int)id);
            Intent intent = new Intent(activity, WorkAlertEditActivity.class);
            intent.putExtra("event", scevent);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
        }
    }

    WorkDayItemClickListener(WorkDayAlarmActivity pActivity)
    {
        activity = pActivity;
    }
}
