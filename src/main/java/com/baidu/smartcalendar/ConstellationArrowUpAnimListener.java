package com.baidu.smartcalendar;

import android.view.View;
import android.view.animation.Animation;

/**
 * Drives the arrow-up animation. It holds selectionLocked while the animation runs and shows the
 * selections only once it finishes.
 */
class ConstellationArrowUpAnimListener implements Animation.AnimationListener {

    final ConstellationActivity constellationActivity;

    ConstellationArrowUpAnimListener(ConstellationActivity constellationActivity) {
        this.constellationActivity = constellationActivity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Set before the animation plays and cleared in onAnimationEnd.
        this.constellationActivity.selectionLocked = true;
        this.constellationActivity.setArrowImage(R.drawable.constellation_up);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // nothing to do
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.constellationActivity.selectionLocked = false;

        this.constellationActivity.selectionsLayout.setVisibility(View.VISIBLE);
    }
}
