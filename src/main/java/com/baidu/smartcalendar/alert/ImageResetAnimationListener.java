/*
 * When the background transition animation ends, sets the primary image to the screen's current
 * background resource and hides the secondary view, so only the primary view remains with the new
 * background.
 */
package com.baidu.smartcalendar.alert;

import android.view.View;
import android.view.animation.Animation;

class ImageResetAnimationListener implements Animation.AnimationListener {

    final AlarmAlertFullScreen screen;

    ImageResetAnimationListener(AlarmAlertFullScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        screen.primaryBackground.setImageResource(screen.currentBackgroundRes);
        screen.secondaryBackground.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
