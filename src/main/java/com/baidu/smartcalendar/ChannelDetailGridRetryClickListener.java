/*
 * Retries after an error. If isRefreshing is set, filters were already parsed, so only the first
 * 15 items are refetched from offset 0; otherwise filters load again. The error view is then
 * hidden.
 */
package com.baidu.smartcalendar;

import android.view.View;

/**
 * 重试按钮监听器
 */
class ChannelDetailGridRetryClickListener implements View.OnClickListener {
    
    ChannelDetailGridRetryClickListener(ChannelDetailGridActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(View v) {
        if (activity.isRefreshing) {
            activity.loadItems(0, 15,
                    true);
        } else {
            activity.loadFilters();
        }
        activity.errorView.setVisibility(View.GONE);
    }
    
    final ChannelDetailGridActivity activity;
}
