/*
 * Decides what follows each cover scroll animation. Ending exactly on the controller's targetX
 * turns auto scrolling off and notifies the optional scrollFinishListener. Ending anywhere else
 * while auto scrolling is on clears the handler and schedules a CoverAutoScrollRunnable 10000 ms
 * later.
 */
package com.baidu.smartcalendar.widget;

import android.view.animation.Animation;

import com.baidu.smartcalendar.widget.CoverStoryContainer;

class CoverScrollListener implements Animation.AnimationListener {
    final CoverScrollController controller;

    final CoverStoryContainer container;


    CoverScrollListener(CoverScrollController controller, CoverStoryContainer container) {

        this.controller = controller;
        this.container = container;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (controller.container.currentScrollX == controller.targetX) {
            controller.container.autoScrolling = false;
            if (controller.container.scrollFinishListener != null) {
                controller.container.scrollFinishListener.onScrollFinished();
            }
        } else {
            if (controller.container.autoScrolling) {
                // Clearing every pending callback first leaves a single scheduled tick, so
                // repeated animations do not start parallel auto-scroll loops.
                controller.container.handler.removeCallbacksAndMessages(null);
                controller.container.handler.postDelayed(new CoverAutoScrollRunnable(this), 10000);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }


}
