package com.baidu.smartcalendar;

import android.view.View;

/**
 * 返回按钮监听器
 */
class SearchInterestCloseListener implements View.OnClickListener {

    SearchInterestCloseListener(SearchInterestActivity activity) {
        this.activity = activity;
    }

    /**
     * Closes the search screen sliding out to the right, as the back key does.
     */
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(R.anim.stay_in,
                R.anim.slide_out_right);
    }

    final SearchInterestActivity activity;
}
