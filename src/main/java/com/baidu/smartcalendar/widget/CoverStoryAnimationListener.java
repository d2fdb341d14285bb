/*
 * Chains a second animation: when the animation this listener watches ends, the controller's
 * bounce animation starts on the container's content view. If that view is null, the bounce is
 * skipped.
 */
package com.baidu.smartcalendar.widget;

import android.view.animation.Animation;

class CoverStoryAnimationListener implements Animation.AnimationListener {

    final CoverSlideController owner;

    final CoverStoryContainer container;

    CoverStoryAnimationListener(CoverSlideController owner, CoverStoryContainer container) {
        this.owner = owner;
        this.container = container;
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        if (owner.container.contentView != null) {
            owner.container.contentView.startAnimation(owner.bounceAnimation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }

}
