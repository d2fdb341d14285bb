/*
 * Saves an alert for a match straight from the dialog. It builds the same alert as the alert
 * editor path and links it to the match pid in the database. On success it shows a toast and logs,
 * and on failure it shows a different toast.
 */
package com.baidu.smartcalendar;

import android.view.View;
import android.widget.Toast;

import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.AnalyticsEvents;
import com.baidu.smartcalendar.widget.CustomDialog;

class SaveEventClickListener
    implements android.view.View.OnClickListener
{

    private final CustomDialog dialog;
    private final SCEvent event;
    private final SportDetailActivity activity;

    public void onClick(View view)
    {
        SCEvent scevent = new SCEvent(event.getMessage(), event.getMessage(), event.getHappenTime());
        scevent.setTriggerTime(15L);
        scevent.setType(0);
        scevent.setDisplayMode(6);
        // A negative result means the save failed. Otherwise the result is stored as the row's
        // display order, the value DeleteEventClickListener resets to 0, and the list is redrawn.
        int i = CalendarDatabase.getInstance(activity.context).updateRelateId(event.getPid(), scevent);
        if(i < 0)
        {
            Toast.makeText(activity.context, R.string.alert_edit_exit_save_failed, Toast.LENGTH_SHORT).show();
        } else
        {
            event.setDisplayOrder(i);
            activity.adapter.notifyDataSetChanged();
            Toast.makeText(activity.context, R.string.alert_edit_exit_save_success, Toast.LENGTH_SHORT).show();
            AnalyticsEvents.logScheduleEventDetail(activity.context, event);
        }
        // The dialog is closed on both success and failure.
        dialog.dismiss();
    }

    SaveEventClickListener(SportDetailActivity pActivity, SCEvent pSCEvent, CustomDialog pCustomDialog)
    {
        activity = pActivity;
        event = pSCEvent;
        dialog = pCustomDialog;
    }
}
