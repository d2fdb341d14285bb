/*
 * Ends a cover swap: when the animation it listens to finishes, the container's pending drawable
 * is set on the cover image view and the animating view is hidden. The start and repeat callbacks
 * do nothing.
 */
package com.baidu.smartcalendar.widget;

import android.view.View;
import android.view.animation.Animation;

import com.baidu.smartcalendar.widget.CoverStoryContainer;

class CoverAnimationListener implements Animation.AnimationListener {
    final CoverStoryContainer container;

    CoverAnimationListener(CoverStoryContainer container) {
        this.container = container;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        container.coverImageView.setImageDrawable(container.pendingDrawable);
        container.animatingView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
