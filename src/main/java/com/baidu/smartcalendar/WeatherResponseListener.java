/*
 * Receives a successful weather or PM2.5 response from Volley and passes it to
 * WeatherResponseRunnable through AsyncHandlerUtil. The runnable reads the type, city id and retry
 * flag stored here.
 */
package com.baidu.smartcalendar;

import com.android.volley.Response;
import com.baidu.smartcalendar.utils.AsyncHandlerUtil;

import org.json.JSONObject;

class WeatherResponseListener
    implements Response.Listener
{

    /**
     * The city id is kept as a string and parsed to an int only when the weather is parsed.
     */
    final String cityId;
    final boolean isPm25;
    final boolean retry;
    final WeatherActivity activity;

    public void handleResponse(JSONObject jsonobject)
    {
        // The response is not parsed in this callback; the work is posted through AsyncHandlerUtil
        // instead.
        AsyncHandlerUtil.post(new WeatherResponseRunnable(this, jsonobject));
    }

    public void onResponse(Object obj)
    {
        handleResponse((JSONObject)obj);
    }

    WeatherResponseListener(WeatherActivity pActivity, boolean flag, String s, boolean flag1)
    {
        activity = pActivity;
        isPm25 = flag;
        cityId = s;
        retry = flag1;
    }
}
