/*
 * A Volley error listener that only logs a failed sync. The error itself is not inspected, and
 * unlike CalendarSyncErrorListener it leaves the stored preferences untouched.
 */
package com.baidu.smartcalendar.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.smartcalendar.utils.LogUtil;

class LoggingErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.logDebug("SmartCalendarService", "sync calendar failed");
    }

    LoggingErrorListener(SmartCalendarService service) {
        this.service = service;
    }

    final SmartCalendarService service;
}
