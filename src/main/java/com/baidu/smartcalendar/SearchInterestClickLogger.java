/*
 * When the search box is clicked, only writes a debug line naming the activity's channelId; it
 * changes no state.
 */
package com.baidu.smartcalendar;

import android.view.View;

import com.baidu.smartcalendar.utils.LogUtil;

/**
 * 搜索框点击监听器，只记录日志
 */
class SearchInterestClickLogger implements View.OnClickListener {

    SearchInterestClickLogger(SearchInterestActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        LogUtil.logDebug("SearchInterestActivity", "search box clicked, channel: " + activity.channelId);
    }

    final SearchInterestActivity activity;
}
