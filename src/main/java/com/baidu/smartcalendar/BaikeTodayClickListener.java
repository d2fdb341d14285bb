/*
 * Opens the in-app browser on an encyclopedia search for today's month and day, then logs the
 * click as an analytics event.
 */
package com.baidu.smartcalendar;

import android.content.Intent;
import android.view.View;

import com.baidu.smartcalendar.utils.AnalyticsEvents;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

class BaikeTodayClickListener implements View.OnClickListener {
    final LittleToolsActivity activity;

    BaikeTodayClickListener(LittleToolsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // "百科上的今天"被点击
        Intent i = new Intent(activity, SimpleBrowserActivity.class);
        // The search word is the current date in the "M月d日" pattern, so 5 March becomes 3月5日. It
        // is URL-encoded so its non-ASCII characters survive in the query string, and the date is
        // taken at click time.
        i.putExtra("url", "http://wapbaike.baidu.com/search?st=3&ldr=2&ext=baiducalendar&word="
                + URLEncoder.encode(new SimpleDateFormat("M月d日").format(new Date(System
                        .currentTimeMillis()))));
        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
        AnalyticsEvents.logEvent040103(activity);
    }
}
