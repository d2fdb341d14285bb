/*
 * Handles a failed weather or PM2.5 request by storing recordId in the preferences. A weather
 * failure writes it as both the weather sync time and the PM2.5 time, and clears the calendar
 * settings when a retry was requested. A PM2.5 failure writes only the PM2.5 time.
 */
package com.baidu.smartcalendar.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.utils.LogUtil;

class WeatherErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
        // The pm25 flag set at construction chooses the branch. The stored value is recordId, not
        // the current time.
        if (!pm25) {
            LogUtil.logDebug("SmartCalendarService", "sync weather failed");
            AppPreferences.getInstance(service.getApplicationContext()).setWeatherSyncTime(
                    recordId);
            AppPreferences.getInstance(service.getApplicationContext()).setPm25Time(recordId);
            if (retry)
                service.clearCalendarSettings();
        } else {
            LogUtil.logDebug("SmartCalendarService", "sync pm25 failed");
            AppPreferences.getInstance(service.getApplicationContext()).setPm25Time(recordId);
        }
    }

    WeatherErrorListener(SmartCalendarService service, boolean pm25, long recordId,
            boolean needRetry) {
        this.service = service;
        this.pm25 = pm25;
        this.recordId = recordId;
        retry = needRetry;
    }

    final SmartCalendarService service;
    final boolean pm25;
    final long recordId;
    final boolean retry;
}
