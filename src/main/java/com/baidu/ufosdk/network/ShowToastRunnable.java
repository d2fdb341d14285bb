package com.baidu.ufosdk.network;

import android.content.Context;

import com.baidu.ufosdk.util.ToastUtil;

/**
 * Shows a network error toast; posted to the main looper from the request threads.
 */
final class ShowToastRunnable implements Runnable {
    private final Context context;
    private final String text;
    private final int duration;

    ShowToastRunnable(Context context, String text, int duration) {
        this.context = context;
        this.text = text;
        this.duration = duration;
    }

    @Override
    public void run() {
        ToastUtil.show(context, text, duration);
    }
}
