/*
 * Volley error callback for the per-channel interest request sent by ChannelLoadTask; it only logs
 * the failure and leaves the channel unchanged.
 */
package com.baidu.smartcalendar.widget;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.smartcalendar.utils.LogUtil;

class ChannelErrorListener implements Response.ErrorListener {
    final ChannelLoadTask task;

    ChannelErrorListener(ChannelLoadTask task) {
        this.task = task;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        LogUtil.logInfo("ChannelsFragment", "pull data error");
    }
}
