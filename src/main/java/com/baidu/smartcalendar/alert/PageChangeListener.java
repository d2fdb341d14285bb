/*
 * Tracks the full-screen alert's pager. Selecting a page records its index, sets the ringing flag,
 * and removes that page's event from remainingEvents, refreshing the indicator. Once scrolling
 * settles, the background and type label are refreshed for that event and the flag is cleared. The
 * flag therefore marks a selection whose refresh is still pending.
 */
package com.baidu.smartcalendar.alert;

import android.support.v4.view.ViewPager;

import com.baidu.smartcalendar.db.SCEvent;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final AlarmAlertFullScreen screen;

    PageChangeListener(AlarmAlertFullScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Once the pager has settled on a newly selected page, refresh and alert its event
        if (screen.ringing && state == ViewPager.SCROLL_STATE_IDLE) {
            AlarmAlertFullScreen.accessUpdateBackground(screen, (SCEvent) screen.events.get(screen.currentIndex), true);
            AlarmAlertFullScreen.accessUpdateTypeLabel(screen, (SCEvent) screen.events.get(screen.currentIndex));
            screen.ringing = false;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        screen.currentIndex = position;
        screen.ringing = true;
        // The contains check means a page seen before no longer triggers an indicator update when
        // the user swipes back to it.
        if (screen.remainingEvents.contains(screen.events.get(screen.currentIndex))) {
            screen.remainingEvents.remove(screen.events.get(screen.currentIndex));
            screen.updateIndicatorVisibility();
        }
    }

}
