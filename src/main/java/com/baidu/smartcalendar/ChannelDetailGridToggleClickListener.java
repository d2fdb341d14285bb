/*
 * Toggles the filter panel on click: it collapses the panel when filterExpanded is set and expands
 * it otherwise; the flag is read here, not changed.
 */
package com.baidu.smartcalendar;

import android.view.View;

/**
 * 筛选按钮的监听器
 */
class ChannelDetailGridToggleClickListener implements View.OnClickListener {
    
    ChannelDetailGridToggleClickListener(ChannelDetailGridActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(View v) {
        if (activity.filterExpanded) {
            activity.collapseFilter();
        } else {
            activity.expandFilter();
        }
    }
    
    final ChannelDetailGridActivity activity;
}
