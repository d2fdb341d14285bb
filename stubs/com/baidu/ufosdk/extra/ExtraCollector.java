package com.baidu.ufosdk.extra;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the feedback SDK's extra facts sent with a message: a JSON object of the device
 * model and locale.
 */
public class ExtraCollector {
    public static String collect(Context context) {
        Map<String, String> extras = new HashMap<String, String>();
        extras.put("model", Build.MODEL);
        extras.put("locale", Locale.getDefault().toString());
        return new JSONObject(extras).toString();
    }
}
