/*
 * Receives a successful weather or PM2.5 response and posts a WeatherRunnable through
 * AsyncHandlerUtil to process it. The flags and the city id set in the constructor are read later
 * by that runnable.
 */
package com.baidu.smartcalendar.service;

import com.android.volley.Response;
import com.baidu.smartcalendar.utils.AsyncHandlerUtil;

import org.json.JSONObject;

class WeatherListener implements Response.Listener<JSONObject> {

    @Override
    public void onResponse(JSONObject json) {
        handleResponse(json);
    }

    public void handleResponse(final JSONObject json) {
        Runnable runnable = new WeatherRunnable(WeatherListener.this, json);
        AsyncHandlerUtil.post(runnable);
    }

    WeatherListener(SmartCalendarService service, boolean pm25, String cityFilter,
            boolean needRetry) {
        this.service = service;
        this.pm25 = pm25;
        cityId = cityFilter;
        retry = needRetry;
    }

    final SmartCalendarService service;
    final boolean pm25;
    /**
     * Kept as a String, and WeatherRunnable parses it with Integer.parseInt for weather responses.
     * It must therefore hold a decimal integer whenever pm25 is false.
     */
    final String cityId;
    final boolean retry;
}
