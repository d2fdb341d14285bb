/*
 * Routes the work alarm entry of the little tools page by what the database holds. With no work
 * alarms it opens the alarm editor; otherwise it opens the alarm list page. The click is logged in
 * both cases.
 */
package com.baidu.smartcalendar;

import android.content.Intent;
import android.view.View;

import com.baidu.smartcalendar.alert.WorkAlertEditActivity;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.utils.AnalyticsEvents;

class WorkAlarmClickListener implements View.OnClickListener {
    final LittleToolsActivity activity;

    WorkAlarmClickListener(LittleToolsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // The alarm list is read from the database on every click, so the choice reflects alarms
        // added or removed since the page opened.
        if (CalendarDatabase.getInstance(activity).getWorkAlarmList().size() == 0) {
            // 进入工作日闹钟编辑页
            Intent intent1 = new Intent(activity, WorkAlertEditActivity.class);
            activity.startActivity(intent1);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
        } else {
            // 进入工作日闹钟选择页
            Intent workAlertIntent = new Intent(activity, WorkDayAlarmActivity.class);
            activity.startActivity(workAlertIntent);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
        }
        AnalyticsEvents.logEvent040105(activity);
    }
}
