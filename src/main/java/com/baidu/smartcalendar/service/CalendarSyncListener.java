/*
 * Receives a successful calendar sync response and moves its JSON handling off Volley's
 * response-delivery thread. handleResponse logs the success, wraps the JSON in a
 * CalendarSyncRunnable that reaches the service through this listener, and posts it through
 * AsyncHandlerUtil.
 */
package com.baidu.smartcalendar.service;

import com.android.volley.Response;
import com.baidu.smartcalendar.utils.AsyncHandlerUtil;
import com.baidu.smartcalendar.utils.LogUtil;

import org.json.JSONObject;

class CalendarSyncListener implements Response.Listener<JSONObject> {

    @Override
    public void onResponse(JSONObject json) {
        handleResponse(json);
    }

    public void handleResponse(final JSONObject json) {
        LogUtil.logDebug("SmartCalendarService", "sync calendar success");
        Runnable runnable = new CalendarSyncRunnable(CalendarSyncListener.this, json);
        AsyncHandlerUtil.post(runnable);
    }

    CalendarSyncListener(SmartCalendarService service) {
        this.service = service;
    }

    final SmartCalendarService service;

}
