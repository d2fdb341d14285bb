package com.baidu.ufosdk.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the feedback SDK's toast helper: shows the text as a toast of the given duration on
 * the calling thread, which the feedback requests give a looper of its own.
 */
public class ToastUtil {
    public static void show(final Context context, final String text, final int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
