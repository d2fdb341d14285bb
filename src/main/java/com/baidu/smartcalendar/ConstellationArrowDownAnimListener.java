/*
 * Animation listener for the downward arrow on ConstellationActivity. While the animation runs it
 * sets selectionLocked and shows the down-arrow image; when the animation ends it clears the lock
 * and hides selectionsLayout.
 */
package com.baidu.smartcalendar;

import android.view.View;
import android.view.animation.Animation;

class ConstellationArrowDownAnimListener implements Animation.AnimationListener {

    final ConstellationActivity constellationActivity;

    ConstellationArrowDownAnimListener(ConstellationActivity constellationActivity) {
        this.constellationActivity = constellationActivity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.constellationActivity.selectionLocked = true;
        this.constellationActivity.setArrowImage(R.drawable.constellation_down);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // nothing to do
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Cleared at the end, so the lock lasts exactly as long as the animation.
        this.constellationActivity.selectionLocked = false;

        this.constellationActivity.selectionsLayout.setVisibility(View.GONE);
    }
}
