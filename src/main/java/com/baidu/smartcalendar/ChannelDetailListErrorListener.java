/*
 * Handles a failed page request for the channel list by hiding the loading view and logging the
 * failure. A failure on the first page (index 0) shows the full error view. On later pages it
 * shows a "continue loading" label and sets hasMore, so a tap or scroll can retry.
 */
package com.baidu.smartcalendar;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.baidu.smartcalendar.utils.LogUtil;

/**
 * 数据返回错误的回调监听器
 */
class ChannelDetailListErrorListener implements Response.ErrorListener {
    
    ChannelDetailListErrorListener(ChannelDetailListAcitivity activity,
            int pageIndex) {
        this.activity = activity;
        this.pageIndex = pageIndex;
    }
    
    public void onErrorResponse(VolleyError arg0) {
        activity.loadingView.setVisibility(View.GONE);
        if(pageIndex == 0) {
            activity.showError();
        } else {
            activity.reloadTextView.setVisibility(View.VISIBLE);
            activity.reloadTextView.setText(R.string.continue_loading);
            activity.hasMore = true;
        }
        LogUtil.logInfo("ChannelDetailGridActivity",
                "pull data error");
    }
    
    final ChannelDetailListAcitivity activity;
    final int                        pageIndex;
}
