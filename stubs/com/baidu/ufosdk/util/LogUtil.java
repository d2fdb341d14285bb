package com.baidu.ufosdk.util;

import android.util.Log;

/**
 * Stand-in for the feedback SDK's logger: hands on to android.util.Log.
 */
public class LogUtil {
    public static void error(String msg, Throwable tr) {
        Log.e("UfoSDK", msg, tr);
    }
}
