/*
 * Parses a string response into JSON and posts a JsonParseRunnable through AsyncHandlerUtil to
 * process it, so the parsed object is handled off the delivery thread.
 */
package com.baidu.smartcalendar.service;

import com.android.volley.Response;
import com.baidu.smartcalendar.utils.AsyncHandlerUtil;

import org.json.JSONException;
import org.json.JSONObject;

class JsonParseListener implements Response.Listener<String> {
    
    @Override
    public void onResponse(String json) {
        handleResponse(json);
    }

    public void handleResponse(String result) {
        // A reply that is not valid JSON only prints its stack trace. Nothing is posted and the
        // service is not told about the failure.
        try {
            final JSONObject json = new JSONObject(result);
            Runnable runnable = new JsonParseRunnable(JsonParseListener.this, json);
            AsyncHandlerUtil.post(runnable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    JsonParseListener(SmartCalendarService service) {
        this.service = service;
    }

    final SmartCalendarService service;

}
