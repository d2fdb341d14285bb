/*
 * When the reset animation ends, hides the heart and returns the almanac state to its start: not
 * started, step 1, maxStep 10. The handler's next run therefore begins again at message index 0 in
 * phase 1.
 */
package com.baidu.smartcalendar;

import android.view.View;
import android.view.animation.Animation;

class AlmanacResetAnimationListener implements Animation.AnimationListener {
    final AlmanacActivity activity;

    AlmanacResetAnimationListener(AlmanacActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.heartImage.setVisibility(View.GONE);
        activity.started = false;
        activity.step = 1;
        activity.maxStep = 10;
    }

}
