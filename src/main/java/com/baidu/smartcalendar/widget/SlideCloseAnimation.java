/*
 * Scrolls the container's content view from x = pageIndex back to 0 as the animation runs, saving
 * each offset in the container's scrollX. For example, pageIndex 300 at time 0.5 gives 150.
 */
package com.baidu.smartcalendar.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class SlideCloseAnimation extends Animation {
    final CoverSlideController owner;

    SlideCloseAnimation(CoverSlideController owner) {
        this.owner = owner;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        owner.container.scrollX = (int) (owner.pageIndex * (1 - interpolatedTime));
        owner.container.contentView.scrollTo(owner.container.scrollX, 0);
    }
}
