/*
 * Confirms the deletion of the selected work-day alarms. It collects the chosen events, deletes
 * them from the database, reloads and sorts the list, then leaves select mode and closes the
 * dialog.
 */
package com.baidu.smartcalendar;

import android.view.View;

import com.baidu.smartcalendar.widget.CustomDialog;

import java.util.ArrayList;

class ConfirmSelectionClickListener
    implements android.view.View.OnClickListener
{

    private final CustomDialog dialog;
    private final WorkDayAlarmActivity activity;

    public void onClick(View view)
    {
        // selectedAlarms holds row ids as Longs, and each id is used as an index into alarms. For
        // example, id 2 picks alarms.get(2), so the ids must still match the current list
        // positions.
        ArrayList arraylist = new ArrayList();
        for(int i = 0; i < activity.selectedAlarms.size(); i++)
            arraylist.add(activity.alarms.get((int)((Long)activity.selectedAlarms.get(i)).longValue()));

        activity.dbHelper.deletePeriodEvents(arraylist);
        // The list is reloaded and then sorted, so the rows drop the deleted alarms and keep
        // time-of-day order.
        activity.alarms = activity.dbHelper.getWorkAlarmList();
        activity.sortAlarms(activity.alarms);
        // editMode is cleared before exitSelectMode runs, so clicks after this are handled as
        // normal opens.
        activity.editMode = false;
        activity.exitSelectMode();
        dialog.dismiss();
    }

    ConfirmSelectionClickListener(WorkDayAlarmActivity pActivity, CustomDialog pCustomDialog)
    {
        activity = pActivity;
        dialog = pCustomDialog;
    }
}
