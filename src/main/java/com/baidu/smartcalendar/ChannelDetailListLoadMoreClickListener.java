/*
 * On a tap of the reload label, shows loading. Only when hasMore is set does it clear the flag and
 * load the page at pageIndex, which prevents duplicate requests.
 */
package com.baidu.smartcalendar;

import android.view.View;

class ChannelDetailListLoadMoreClickListener
        implements View.OnClickListener {
    
    ChannelDetailListLoadMoreClickListener(ChannelDetailListAcitivity activity) {
        this.activity = activity;
    }
    
    public void onClick(View v) {
        activity.reloadTextView.setText(R.string.loading);
        if (activity.hasMore) {
            activity.hasMore = false;
            activity.loadPage(activity.pageIndex);
        }
    }
    
    final ChannelDetailListAcitivity activity;
}
