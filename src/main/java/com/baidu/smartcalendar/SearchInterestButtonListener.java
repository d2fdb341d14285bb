/*
 * Retry handler that passes the clicked view to performSearch, which runs the search again.
 */
package com.baidu.smartcalendar;

import android.view.View;

/**
 * 重新加载按钮监听器，再次搜索
 */
class SearchInterestButtonListener implements View.OnClickListener {

    SearchInterestButtonListener(SearchInterestActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.performSearch(v);
    }

    final SearchInterestActivity activity;
}
