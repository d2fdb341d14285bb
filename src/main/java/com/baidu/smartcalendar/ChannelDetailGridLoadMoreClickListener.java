/*
 * On a tap of the reload text, shows the loading label. Only if initialLoad is set does it clear
 * the flag and request 15 items from scrollOffset, which stops repeated requests.
 */
package com.baidu.smartcalendar;

import android.view.View;

class ChannelDetailGridLoadMoreClickListener
        implements View.OnClickListener {
    
    ChannelDetailGridLoadMoreClickListener(ChannelDetailGridActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(View arg0) {
        activity.reloadTextView.setText(R.string.loading);
        if (activity.initialLoad) {
            activity.initialLoad = false;
            activity.loadItems(activity.scrollOffset,
                    15, false);
        }
    }
    
    final ChannelDetailGridActivity activity;
}
