/*
 * Retries the list from the first page and hides the error view; if page 0 fails again, the error
 * listener shows it once more.
 */
package com.baidu.smartcalendar;

import android.view.View;

/**
 * 刷新按钮监听器
 */
class ChannelDetailListRetryClickListener implements View.OnClickListener {
    
    ChannelDetailListRetryClickListener(ChannelDetailListAcitivity activity) {
        this.activity = activity;
    }
    
    public void onClick(View v) {
        activity.loadPage(0);
        activity.errorView.setVisibility(View.GONE);
    }
    
    final ChannelDetailListAcitivity activity;
}
