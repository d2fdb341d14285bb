/*
 * Handles a failed filter request by hiding the loading view, showing the activity's error view
 * and logging it. No item load starts, so the grid stays empty until a retry.
 */
package com.baidu.smartcalendar;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.baidu.smartcalendar.utils.LogUtil;

/**
 * 错误监听器
 */
class ChannelDetailGridFilterErrorListener
        implements Response.ErrorListener {
    
    ChannelDetailGridFilterErrorListener(ChannelDetailGridActivity activity) {
        this.activity = activity;
    }
    
    public void onErrorResponse(VolleyError arg0) {
        activity.loadingView.setVisibility(View.GONE);
        activity.showError();
        LogUtil.logInfo("ChannelDetailGridActivity", "read filter error");
    }
    
    final ChannelDetailGridActivity activity;
}
