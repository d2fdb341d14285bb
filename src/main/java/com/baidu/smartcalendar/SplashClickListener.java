package com.baidu.smartcalendar;

import android.view.View;

/**
 * Resets the shown date to the current time.
 */
class SplashClickListener implements View.OnClickListener {

    final SplashFragment fragment;

    SplashClickListener(final SplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        fragment.dateController.setDate(System.currentTimeMillis());
    }

}
