/*
 * Takes the fragment's overlay out of layout once the watched animation has finished, so the
 * overlay stays visible while the animation runs.
 */
package com.baidu.smartcalendar.widget;

import android.view.View;
import android.view.animation.Animation;

class CoverStoryHideListener implements Animation.AnimationListener {

    final CoverStoryFragment fragment;

    CoverStoryHideListener(CoverStoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Nothing happens when the fragment has no overlay view.
        if (fragment.overlayView != null) {
            fragment.overlayView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
