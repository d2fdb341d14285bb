package com.baidu.ufosdk.info;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Stand-in for the feedback SDK's device id: the device's ANDROID_ID, or "N/A" without one.
 */
public class DeviceInfo {
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? "N/A" : id;
    }
}
