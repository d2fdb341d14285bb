/*
 * Opens the work-alert editor when clicked, sliding it in from the right. No event extra is
 * attached, unlike WorkDayItemClickListener, which passes the tapped alarm to the same editor.
 */
package com.baidu.smartcalendar;

import android.content.Intent;
import android.view.View;

import com.baidu.smartcalendar.alert.WorkAlertEditActivity;

class AddAlarmClickListener
    implements android.view.View.OnClickListener
{

    private final WorkDayAlarmActivity activity;

    public void onClick(View view)
    {
        Intent intent = new Intent(activity, WorkAlertEditActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
    }

    AddAlarmClickListener(WorkDayAlarmActivity pActivity)
    {
        activity = pActivity;
    }
}
