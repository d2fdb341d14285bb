/*
 * Handles a failed item load by clearing isLoading and hiding the loading view in every case. A
 * refresh failure shows the full error view. A load-more failure shows a "continue loading" label
 * and sets initialLoad again.
 */
package com.baidu.smartcalendar;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.baidu.smartcalendar.utils.LogUtil;

class ChannelDetailGridRefreshErrorListener
        implements Response.ErrorListener {
    
    ChannelDetailGridRefreshErrorListener(ChannelDetailGridActivity activity,
            boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }
    
    public void onErrorResponse(VolleyError arg0) {
        activity.isLoading = false;
        LogUtil.logInfo("ChannelDetailGridActivity", "pull data error");
        if (refresh) {
            activity.showError();
        } else {
            activity.reloadTextView.setVisibility(View.VISIBLE);
            activity.reloadTextView.setText(R.string.continue_loading);
            // Setting initialLoad re-arms the one-shot guard cleared before the request, so the
            // load-more click listener can retry this page.
            activity.initialLoad = true;
            LogUtil.logInfo("ChannelDetailGridActivity", "show load more"
                    + "    refresh:" + refresh);
        }
        activity.loadingView.setVisibility(View.GONE);
    }
    
    final ChannelDetailGridActivity activity;
    final boolean                   refresh;
}
