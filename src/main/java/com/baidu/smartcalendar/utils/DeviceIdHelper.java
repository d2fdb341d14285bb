/*
 * Builds a device key from the library's device ID, a "|" separator, and the IMEI reversed, using
 * "0" when no IMEI is available. For example, IMEI "123456" yields the device ID followed by
 * "|654321".
 */
package com.baidu.smartcalendar.utils;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.common.util.DeviceId;

public class DeviceIdHelper {
    public static String getDeviceKey(Context context) {
        String deviceId = getDeviceId(context);
        String imei = DeviceId.getIMEI(context);
        if (TextUtils.isEmpty(imei)) {
            imei = "0";
        }
        StringBuffer sb = (new StringBuffer(imei)).reverse();
        return deviceId + "|" + sb.toString();
    }

    private static String getDeviceId(Context context) {
        return DeviceId.getDeviceID(context);
    }
}
