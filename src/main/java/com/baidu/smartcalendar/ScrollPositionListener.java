/*
 * Stores the first visible row index in unusedCount on every scroll. LoadEventsTask adds it to
 * lastEvent's index when it restores the list position.
 */
package com.baidu.smartcalendar;

import android.widget.AbsListView;

class ScrollPositionListener
    implements AbsListView.OnScrollListener
{

    private final SportDetailActivity activity;

    public void onScroll(AbsListView abslistview, int pos, int totalVisible, int total)
    {
        activity.unusedCount = pos;
    }

    /**
     * Scroll state changes are ignored; only the position matters.
     */
    public void onScrollStateChanged(AbsListView abslistview, int state)
    {
    }

    ScrollPositionListener(SportDetailActivity pActivity)
    {
        activity = pActivity;
    }
}
