/*
 * Processes a weather or PM2.5 JSON response using the pm25 flag, city id and retry setting
 * carried by its WeatherListener.
 */
package com.baidu.smartcalendar.service;

import com.baidu.smartcalendar.utils.NetProtocol;

import org.json.JSONObject;

class WeatherRunnable implements Runnable {

    @Override
    public void run() {
        if (!listener.pm25) {
            // A weather parse that returns false clears the calendar settings only when retry was
            // requested. PM2.5 data is applied without checking the outcome.
            boolean success = NetProtocol.parseWeather(json, listener.service
                    .getApplicationContext(), Integer.parseInt(listener.cityId));
            if (!success && listener.retry)
                listener.service.clearCalendarSettings();
        } else {
            NetProtocol.refreshPm25(json, listener.service.getApplicationContext());
        }
    }

    WeatherRunnable(WeatherListener listener, JSONObject json) {
        this.listener = listener;
        this.json = json;
    }

    final WeatherListener listener;
    final JSONObject json;
}
