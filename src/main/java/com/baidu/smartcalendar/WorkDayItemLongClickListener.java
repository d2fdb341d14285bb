/*
 * Starts select mode on a long press. The first long press turns on edit mode and selects the
 * pressed row; later long presses while in edit mode change nothing.
 */
package com.baidu.smartcalendar;

import android.view.View;
import android.widget.AdapterView;

class WorkDayItemLongClickListener
    implements android.widget.AdapterView.OnItemLongClickListener
{

    private final WorkDayAlarmActivity activity;

    public boolean onItemLongClick(AdapterView adapterview, View view, int position, long id)
    {
        if(!activity.editMode)
        {
            // select mode is entered before editMode is set, so the flag is still false while
            // enterSelectMode runs.
            activity.enterSelectMode();
            activity.editMode = true;
            // The check keeps the pressed id from being added twice.
            if(!activity.selectedAlarms.contains(Long.valueOf(id)))
                activity.selectedAlarms.add(Long.valueOf(id));
            activity.adapter.notifyDataSetChanged();
        }
        // Returning true consumes the long press, so no item click follows it and undoes the
        // selection.
        return true;
    }

    WorkDayItemLongClickListener(WorkDayAlarmActivity pActivity)
    {
        activity = pActivity;
    }
}
