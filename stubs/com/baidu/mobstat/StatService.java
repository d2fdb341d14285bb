package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics SDK: it sends and stores nothing outside the app; events are only
 * written to the log.
 */
public class StatService {
    private static final String TAG = "StatService";

    public static void setAppKey(String appKey) {
    }

    public static void setAppChannel(Context context, String channel, boolean withLastChannel) {
    }

    public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int timeInterval,
            boolean onlyWifi) {
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, "event " + eventId + " " + label);
    }
}
