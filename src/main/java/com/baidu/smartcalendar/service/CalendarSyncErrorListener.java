/*
 * Handles a failed calendar sync request by logging it and clearing the locally stored sync time.
 */
package com.baidu.smartcalendar.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.utils.LogUtil;

class CalendarSyncErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.logDebug("SmartCalendarService", "sync calendar failed");
        // Writing 0 drops the previously stored sync time after the failure, instead of keeping
        // the time of an earlier sync.
        AppPreferences.getInstance(service.getApplicationContext()).setLocalSyncTime(0L);
    }

    CalendarSyncErrorListener(SmartCalendarService service) {
        this.service = service;
    }

    final SmartCalendarService service;
}
