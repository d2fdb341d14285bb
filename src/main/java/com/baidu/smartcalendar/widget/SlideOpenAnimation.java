/*
 * Scrolls the content view from 0 toward x = pageIndex as the animation runs, saving each offset
 * in the container's scrollX. At time 0.25 with pageIndex 400, the offset is 100.
 */
package com.baidu.smartcalendar.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class SlideOpenAnimation extends Animation {

    final CoverSlideController owner;

    SlideOpenAnimation(CoverSlideController owner) {
        this.owner = owner;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        owner.container.scrollX = (int) (owner.pageIndex * interpolatedTime);
        owner.container.contentView.scrollTo(owner.container.scrollX, 0);
    }
}
