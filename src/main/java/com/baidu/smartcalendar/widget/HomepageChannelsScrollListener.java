/*
 * Stores the list's scroll state on the fragment after each scroll: the first visible index goes
 * to scrollPosition and the pixel top of the first child to scrollOffset.
 */
package com.baidu.smartcalendar.widget;

import android.widget.AbsListView;

class HomepageChannelsScrollListener implements AbsListView.OnScrollListener {
    final HomepageChannelsFragment fragment;
    HomepageChannelsScrollListener(HomepageChannelsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            fragment.scrollPosition = firstVisibleItem;
            // An empty list has no child 0, so the offset falls back to 0. A row scrolled 40 px
            // above the top gives -40.
            fragment.scrollOffset = (fragment.listView.getChildAt(0) == null)?0:fragment.listView.getChildAt(0).getTop();
    }

}
