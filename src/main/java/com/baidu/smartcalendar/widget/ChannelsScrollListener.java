/*
 * Records ChannelsFragment's list scroll position in the static scrollPosition and scrollOffset
 * fields while a scroll is in progress. Because the fields are static, every fragment instance
 * shares the saved position.
 */
package com.baidu.smartcalendar.widget;

import android.widget.AbsListView;

class ChannelsScrollListener
    implements android.widget.AbsListView.OnScrollListener
{

    final ChannelsFragment channelsFragment;
    private int scrollState;

    ChannelsScrollListener(ChannelsFragment channelsfragment)
    {
        channelsFragment = channelsfragment;
        scrollState = 0;
    }

    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k)
    {
        // State 0 is idle, so onScroll calls made while no scroll is under way, such as those
        // during layout, are skipped.
        if (scrollState != 0)
        {
            ChannelsFragment.scrollPosition = i;
            if (channelsFragment.channelListView.getChildAt(0) != null)
            {
                // The first visible child's top is zero or negative when that row is partly
                // scrolled off, which gives the pixel offset within the first visible row.
                i = channelsFragment.channelListView.getChildAt(0).getTop();
            } else
            {
                i = 0;
            }
            ChannelsFragment.scrollOffset = i;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i)
    {
        scrollState = i;
    }
}
