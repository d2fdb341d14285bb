/*
 * Dismisses the drag-down guide on HomePageFragment by clearing its preference flag, hiding the
 * guide container and stopping the drag-down icon's animation.
 */
package com.baidu.smartcalendar;

import android.view.View;

import com.baidu.smartcalendar.utils.AppPreferences;

class BannerCloseAnimationListener implements View.OnClickListener {
    final HomePageFragment fragment;

    BannerCloseAnimationListener(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AppPreferences.getInstance(fragment.getActivity()).setGuideDragDownCalendar(false);
        fragment.guideContainer.setVisibility(View.GONE);
        // The icon may be null, so its animation is cleared only when it exists.
        if (fragment.guideDragDownIcon != null) {
            fragment.guideDragDownIcon.clearAnimation();
        }
    }
}
