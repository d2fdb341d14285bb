package com.baidu.smartcalendar;

import android.view.View;

/**
 * Restarts the splash animation's clock at the current time, so the date shows for its full
 * duration again.
 */
class SplashClickListener implements View.OnClickListener {

    final SplashFragment fragment;

    SplashClickListener(final SplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        fragment.weatherView.setStartTime(System.currentTimeMillis());
    }

}
