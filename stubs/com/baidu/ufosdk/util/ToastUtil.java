package com.baidu.ufosdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Stand-in for the feedback SDK's toast helper: shows the text as a toast of the given duration,
 * on the main thread, since the feedback requests call it from their own threads.
 */
public class ToastUtil {
    public static void show(final Context context, final String text, final int duration) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, duration).show();
            }
        });
    }
}
