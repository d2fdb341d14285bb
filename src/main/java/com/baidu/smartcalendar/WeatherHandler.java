/*
 * Runs on the main thread for WeatherActivity. Message 0, sent by the weather response and error
 * listeners, loads the activity's detail URL into its browser fragment. Any other message code is
 * ignored.
 */
package com.baidu.smartcalendar;

import android.os.Handler;
import android.os.Message;

class WeatherHandler extends Handler {

    final WeatherActivity activity;

    WeatherHandler(WeatherActivity pActivity)
    {
        activity = pActivity;
    }

    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch (message.what)
        {
            case 0:
                // The fragment may be missing or not yet attached, and in either case the load is
                // skipped rather than called on a detached fragment.
                if (activity.browserFragment != null)
                {
                    if(activity.browserFragment.isAdded())
                    {
                        activity.browserFragment.loadUrl(activity.detailUrl);
                    }
                }
                break;
        }
    }
}
