/*
 * Shows the current step's view as a flip begins, and when the flip ends queues the next handler
 * message after 1.5 seconds. In step 2, an end with maxStep at 22 moves to step 3 instead, and the
 * handler then runs formatDateFlip with no delay.
 */
package com.baidu.smartcalendar;

import android.view.View;
import android.view.animation.Animation;

class AlmanacFlipStartListener implements Animation.AnimationListener {
    final AlmanacActivity activity;

    AlmanacFlipStartListener(AlmanacActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (activity.step == 1) {
            activity.msgView.setVisibility(View.VISIBLE);
        } else {
            activity.heartImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The handler leaves maxStep at 22 after animating index 2 from 12, the last index step 2
        // allows.
        if (activity.step == 2 && activity.maxStep == 22) {
            activity.step = 3;
            activity.handler.sendEmptyMessageDelayed(activity.step, 0);
        } else {
            activity.handler.sendEmptyMessageDelayed(activity.step, 1500);
        }
    }

}
