/*
 * Cancels the work-day delete dialog by dismissing it. No alarms are deleted and select mode is
 * left unchanged.
 */
package com.baidu.smartcalendar;

import android.view.View;

import com.baidu.smartcalendar.widget.CustomDialog;

class WorkDayDeleteCancelListener
    implements android.view.View.OnClickListener
{

    private final CustomDialog dialog;
    private final WorkDayAlarmActivity activity;

    public void onClick(View view)
    {
        dialog.dismiss();
    }

    WorkDayDeleteCancelListener(WorkDayAlarmActivity pActivity, CustomDialog pCustomDialog)
    {
        activity = pActivity;
        dialog = pCustomDialog;
    }
}
