/*
 * Processes a weather or PM2.5 response posted by WeatherResponseListener. PM2.5 data is refreshed
 * through NetProtocol, and weather is parsed by the activity. A failed parse with the retry flag
 * set clears the cache, and a showing placeholder triggers the detail page load.
 */
package com.baidu.smartcalendar;

import com.baidu.smartcalendar.utils.LogUtil;
import com.baidu.smartcalendar.utils.NetProtocol;

import org.json.JSONObject;

class WeatherResponseRunnable
    implements Runnable
{

    private final JSONObject response;
    private final WeatherResponseListener listener;

    public void run()
    {
        WeatherActivity activity = listener.activity;
        // The whole JSON response is logged at info level before it is handled.
        LogUtil.logInfo("WeatherActivity", (new StringBuilder()).append("response=").append(response.toString()).toString());
        if(listener.isPm25)
        {
            NetProtocol.refreshPm25(response, activity.getApplicationContext());
        } else
        {
            // Integer.parseInt throws NumberFormatException if the stored city id is not a number.
            boolean success = activity.parseWeather(response, activity.getApplicationContext(), Integer.parseInt(listener.cityId));
            // The cache is cleared only when both conditions hold. A successful parse, or no
            // retry, leaves it as is.
            if(!success && listener.retry)
                activity.clearWeatherCache();
        }
        // This step is shared by both response types, so the placeholder is replaced after either
        // sync.
        if(activity.showingPlaceholder)
            activity.handler.sendEmptyMessage(0);
    }

    WeatherResponseRunnable(WeatherResponseListener pListener, JSONObject jsonobject)
    {
        listener = pListener;
        response = jsonobject;
    }
}
