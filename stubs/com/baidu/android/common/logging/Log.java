package com.baidu.android.common.logging;

/**
 * Stand-in for the common library's logger: hands on to android.util.Log.
 */
public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
