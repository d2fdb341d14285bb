/*
 * Passes the end of an animation on to the fragment's current child fragment, but only when
 * callbacks were requested and that child exists and is attached.
 */
package com.baidu.smartcalendar.alert;

import android.view.animation.Animation;

class AnimationCallbackListener implements Animation.AnimationListener {

    final AlertEditFragment fragment;
    final boolean shouldCallback;

    AnimationCallbackListener(AlertEditFragment fragment, boolean shouldCallback) {
        this.fragment = fragment;
        this.shouldCallback = shouldCallback;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The isAdded check stops the call from reaching a child that was detached while the
        // animation ran.
        if (!shouldCallback
                || fragment.currentFragment == null
                || !fragment.currentFragment.isAdded()) {
            return;
        }
        fragment.currentFragment.onAnimationFinished();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
