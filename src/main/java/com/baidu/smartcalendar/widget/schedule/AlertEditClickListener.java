/*
 * Opens AlertEditActivity for the day of a schedule date header, passing that day's time in
 * milliseconds under the "calendar_date" extra. It then applies a slide-in transition and logs an
 * analytics event. The adapter's context must be an Activity, because the transition is applied
 * through a cast.
 */
package com.baidu.smartcalendar.widget.schedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.alert.AlertEditActivity;
import com.baidu.smartcalendar.utils.AnalyticsEvents;

public class AlertEditClickListener implements View.OnClickListener {
    final ScheduleAdapter adapter;
    
    private long calendarDate;

    public AlertEditClickListener(ScheduleAdapter adapter, long calendarDate) {
        this.adapter = adapter;
        this.calendarDate = calendarDate;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.getContext(), AlertEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("calendar_date", calendarDate);
        intent.putExtras(bundle);
        adapter.getContext().startActivity(intent);
        ((Activity) adapter.getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
        
        AnalyticsEvents.logEvent010103(adapter.getContext());
    }
}
