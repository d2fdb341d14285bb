/*
 * Removes a match's alert. It deletes the stored event by id, resets the displayed row's display
 * order to 0 and refreshes the list without reloading it, then closes the dialog.
 */
package com.baidu.smartcalendar;

import android.view.View;

import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.widget.CustomDialog;

class DeleteEventClickListener
    implements android.view.View.OnClickListener
{

    private final CustomDialog dialog;
    private final int eventId;
    private final SCEvent event;
    private final SportDetailActivity activity;

    public void onClick(View view)
    {
        // The int id is widened to long for the database call.
        CalendarDatabase.getInstance(activity.context).deleteEvent((long) eventId);
        // SaveEventClickListener stores a non-negative alert result here. Setting 0 changes only
        // the in-memory row, so the adapter redraws it right away.
        event.setDisplayOrder(0);
        activity.adapter.notifyDataSetChanged();
        dialog.dismiss();
    }

    DeleteEventClickListener(SportDetailActivity pActivity, int pInt, SCEvent pSCEvent, CustomDialog pCustomDialog)
    {
        activity = pActivity;
        eventId = pInt;
        event = pSCEvent;
        dialog = pCustomDialog;
    }
}
