/*
 * Keeps the slide screen's row of dots in step with its ViewPager: each time a page is selected,
 * the activity redraws the dots for the adapter's current page count with the new position
 * highlighted.
 */
package com.baidu.smartcalendar;

import android.support.v4.view.ViewPager;

/**
 * Moves the highlighted dot to the page shown.
 */
class SlidesPageChangeListener implements ViewPager.OnPageChangeListener {
    final SlidesActivity activity;

    SlidesPageChangeListener(SlidesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.updateDots(activity.dotsLayout, activity.pagerAdapter.getCount(), position);
    }

    /**
     * Scroll progress and drag state are ignored, so the dot moves only when a page is selected.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
