/*
 * On a failed search request, hides the loading view, lets the activity show its error view, then
 * logs at info level.
 */
package com.baidu.smartcalendar;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.baidu.smartcalendar.utils.LogUtil;

/**
 * 搜索请求出错的回调监听器
 */
class SearchInterestErrorListener implements Response.ErrorListener {

    SearchInterestErrorListener(SearchInterestActivity activity) {
        this.activity = activity;
    }

    public void onErrorResponse(VolleyError error) {
        // Hiding the spinner first keeps it from staying over the error view.
        activity.loadingView.setVisibility(View.GONE);
        activity.showError();
        LogUtil.logInfo("SearchInterestActivity", "search error");
    }

    final SearchInterestActivity activity;
}
