/*
 * Handles taps on schedule widget list items. When the item flag is set, it opens the app on the
 * day-select action, always with the current time rather than a date taken from the tapped item.
 */
package com.baidu.smartcalendar.appwidget;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.smartcalendar.MainActivity;

public class WidgetClickHandlerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (null != intent && intent.getBooleanExtra("key_intent_schedule_clickitem", false)) {
            Intent intentGotoDate = new Intent(getApplicationContext(), MainActivity.class);
            intentGotoDate.setAction("com.baidu.smartcalendar.cal.selectday");
            // NEW_TASK is needed because the activity is started from a service context, which has
            // no task of its own.
            intentGotoDate.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentGotoDate.putExtra("addalarm_from_appwidget", true);
            intentGotoDate.putExtra("calendar_date", System.currentTimeMillis());
            startActivity(intentGotoDate);
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
