/*
 * Animation that moves the cover content: on each frame it sets the container's scroll offset to
 * startX + (endX - startX) * interpolatedTime and scrolls there, so 0 to 720 at time 0.5 gives
 * 360.
 */
package com.baidu.smartcalendar.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class CoverScrollAnimation extends Animation {
    final CoverScrollController controller;

    CoverScrollAnimation(CoverScrollController controller) {
        this.controller = controller;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Stored in currentScrollX so CoverScrollListener can compare it with targetX when the
        // animation ends.
        controller.container.currentScrollX = (int) (controller.startX + (controller.endX - controller.startX)
                * interpolatedTime);
        controller.container.contentView.scrollTo(controller.container.currentScrollX, 0);
    }
}
