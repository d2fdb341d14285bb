package com.baidu.ufosdk.util;

import android.os.Build;

/**
 * Stand-in for the feedback SDK's OS helper: the device's API level.
 */
public class OsUtil {
    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }
}
