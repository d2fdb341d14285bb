/*
 * Drives endless scrolling of the grid: near the end of the list it starts the next page, and
 * while a page is loading at the very end it shows a loading label.
 */
package com.baidu.smartcalendar;

import android.view.View;
import android.widget.AbsListView;

/**
 * 实现滚动加载
 */
class ChannelDetailGridScrollListener implements AbsListView.OnScrollListener {
    
    public void onScroll(AbsListView listView, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Fires when the last visible row is within two rows of the end and there are at least two
        // rows; e.g. 10 rows with rows 5–7 visible gives 5 + 3 = 8 >= 10 − 2.
        if (firstVisibleItem + visibleItemCount >= totalItemCount - 2
                && totalItemCount > 1) {
            // initialLoad is a one-shot guard cleared before the request. A visible reload label
            // means a failed page is waiting for a tap, so scrolling does not retry it.
            if (activity.initialLoad && activity.reloadTextView.getVisibility() != View.VISIBLE) {
                activity.initialLoad = false;
                activity.loadItems(activity.scrollOffset,
                        15, false);
            }
            if (activity.isLoading && (firstVisibleItem + visibleItemCount == totalItemCount)
                    && activity.reloadTextView.getVisibility() == View.GONE) {
                //加载中
                activity.reloadTextView.setVisibility(View.VISIBLE);
                activity.reloadTextView.setText(R.string.loading);
            }
        }
    }
    
    public void onScrollStateChanged(AbsListView listView, int scrollState) {
    }
    
    ChannelDetailGridScrollListener(ChannelDetailGridActivity activity) {
        this.activity = activity;
    }
    
    final ChannelDetailGridActivity activity;
}
