/*
 * Handles a failed weather or PM2.5 request. A failed weather sync stamps both sync times with the
 * request's timestamp, and may clear the weather cache if the retry flag is set. A failed PM2.5
 * sync stamps only the PM2.5 time. Either way, if a placeholder is showing, the handler is asked
 * to load the detail page.
 */
package com.baidu.smartcalendar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.utils.LogUtil;

class WeatherErrorListener
    implements Response.ErrorListener
{

    final boolean isPm25;
    final long timestamp;
    final boolean retry;
    final WeatherActivity activity;

    public void onErrorResponse(VolleyError volleyerror)
    {
        if(!isPm25)
        {
            LogUtil.logDebug("WeatherActivity", "sync weather failed");
            // Both times are set, because the PM2.5 data is also treated as synced for this
            // attempt when the weather request fails.
            AppPreferences.getInstance(activity.getApplicationContext()).setWeatherSyncTime(timestamp);
            AppPreferences.getInstance(activity.getApplicationContext()).setPm25Time(timestamp);
            if(retry)
                activity.clearWeatherCache();
        } else
        {
            LogUtil.logDebug("WeatherActivity", "sync pm25 failed");
            AppPreferences.getInstance(activity.getApplicationContext()).setPm25Time(timestamp);
        }
        // Message 0 makes WeatherHandler load detailUrl into the browser fragment.
        if(activity.showingPlaceholder)
            activity.handler.sendEmptyMessage(0);
    }

    WeatherErrorListener(WeatherActivity pActivity, boolean flag, long l, boolean flag1)
    {
        activity = pActivity;
        isPm25 = flag;
        timestamp = l;
        retry = flag1;
    }
}
