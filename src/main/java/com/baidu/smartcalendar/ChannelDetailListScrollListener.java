/*
 * Loads the next page when the list is scrolled to its last item, but only if hasMore is set and
 * no reload label is showing. hasMore is cleared before the request, so repeated scroll events
 * start only one load.
 */
package com.baidu.smartcalendar;

import android.view.View;
import android.widget.AbsListView;

class ChannelDetailListScrollListener implements AbsListView.OnScrollListener {
    
    ChannelDetailListScrollListener(ChannelDetailListAcitivity activity) {
        this.activity = activity;
    }
    
    public void onScrollStateChanged(AbsListView arg0, int arg1) {
    }
    
    public void onScroll(AbsListView arg0, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        
        // Triggers only at the exact end, e.g. 20 rows with the first visible at 15 and 5 visible;
        // an empty list never triggers.
        if (firstVisibleItem + visibleItemCount == totalItemCount
                && totalItemCount != 0) {
            if (activity.hasMore && activity.reloadTextView.getVisibility() != View.VISIBLE) {
                activity.hasMore = false;
                activity.loadPage(activity.pageIndex);// 滚动 加载
            }
        }
    }
    
    final ChannelDetailListAcitivity activity;
}
