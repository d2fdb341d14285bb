package com.baidu.ufosdk.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the feedback SDK's toast helper: shows the text as a toast of the given duration.
 */
public class ToastUtil {
    public static void show(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
