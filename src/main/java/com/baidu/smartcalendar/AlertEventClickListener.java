/*
 * Handles the alert choice in a sport event's dialog. It closes the dialog, builds a new alert
 * event from the match's message and time, and opens the alert editor for a result. The match pid
 * is sent along as RelatedID and also stored on the activity.
 */
package com.baidu.smartcalendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.smartcalendar.alert.AlertEditActivity;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.AnalyticsEvents;
import com.baidu.smartcalendar.widget.CustomDialog;

class AlertEventClickListener
    implements android.view.View.OnClickListener
{

    private final CustomDialog dialog;
    private final SCEvent event;
    private final SportDetailActivity activity;

    public void onClick(View view)
    {
        dialog.dismiss();
        Intent intent = new Intent(activity.context, AlertEditActivity.class);
        Bundle bundle = new Bundle();
        // The message fills both text fields and the happen time is kept. Trigger time 15, type 0
        // and display mode 6 are the same values SaveEventClickListener uses, so both paths build
        // the same alert.
        SCEvent scevent = new SCEvent(event.getMessage(), event.getMessage(), event.getHappenTime());
        scevent.setTriggerTime(15L);
        scevent.setType(0);
        scevent.setDisplayMode(6);
        bundle.putParcelable("event", scevent);
        bundle.putLong("RelatedID", event.getPid());
        // The pid goes on the activity as well as in the bundle, so the activity still has it
        // while the editor, started with request code 0, is open.
        activity.selectedEventId = event.getPid();
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 0);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
        // Logged only after the editor has been launched.
        AnalyticsEvents.logScheduleEventDetail(activity.context, event);
    }

    AlertEventClickListener(SportDetailActivity pActivity, CustomDialog pCustomDialog, SCEvent pSCEvent)
    {
        activity = pActivity;
        dialog = pCustomDialog;
        event = pSCEvent;
    }
}
