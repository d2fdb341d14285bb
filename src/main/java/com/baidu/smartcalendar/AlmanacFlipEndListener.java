/*
 * Ends one flip of the almanac sequence. It hides the message view in step 1 or the heart image
 * otherwise, then schedules the handler's message for the current step after one second. Once the
 * index in maxStep's ones digit has run past the last message, it switches to step 2 and restarts
 * maxStep at 10.
 */
package com.baidu.smartcalendar;

import android.view.View;
import android.view.animation.Animation;

class AlmanacFlipEndListener implements Animation.AnimationListener {
    final AlmanacActivity activity;

    AlmanacFlipEndListener(AlmanacActivity activity) {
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
        if (activity.step == 1) {
            activity.msgView.setVisibility(View.GONE);
        } else {
            activity.heartImage.setVisibility(View.GONE);
        }
        // Example: with three messages, maxStep 13 gives 3 >= 3, so step 1 is over.
        if (activity.maxStep % 10 >= activity.messages.length) {
            activity.step = 2;
            activity.maxStep = 10;
            activity.handler.sendEmptyMessageDelayed(activity.step, 1000);
        } else {
            activity.handler.sendEmptyMessageDelayed(activity.step, 1000);
        }
    }

}
