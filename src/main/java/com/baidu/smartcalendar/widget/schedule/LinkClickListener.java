/*
 * Opens a holiday link from a schedule date header in SimpleBrowserActivity, passing the URL as
 * the "url" extra. Before launching, it looks up the key for this URL with
 * CalendarUtils.findKeyByValue and logs it as an analytics event. The adapter's context must be an
 * Activity, because the transition is applied through a cast.
 */
package com.baidu.smartcalendar.widget.schedule;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.baidu.smartcalendar.MainApplication;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.SimpleBrowserActivity;
import com.baidu.smartcalendar.utils.AnalyticsEvents;
import com.baidu.smartcalendar.utils.CalendarUtils;

import java.util.Map;

public class LinkClickListener implements View.OnClickListener {
    final ScheduleAdapter adapter;
    
    private String url;

    public LinkClickListener(ScheduleAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.getContext(), SimpleBrowserActivity.class);
        intent.putExtra("url", url);
        
        Map<String,String> holidayLink = MainApplication.getInstance().getHolidays();
        // When no holiday map is loaded, the click still opens the page but logs nothing.
        if (holidayLink != null) {
            String tag = CalendarUtils.findKeyByValue(holidayLink, url);
            AnalyticsEvents.logEvent010102(adapter.getContext(), tag);
        }
        
        adapter.getContext().startActivity(intent);
        ((Activity) adapter.getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);

    }
}
