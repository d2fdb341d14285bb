/*
 * Closes the channel portal screen on click, finishing the activity while it slides out to the
 * right over a static screen.
 */
package com.baidu.smartcalendar;

import android.view.View;

/**
 * 关闭按钮监听器
 */
class ChannelPortalCloseClickListener implements View.OnClickListener {
    
    ChannelPortalCloseClickListener(ChannelProtalActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(R.anim.stay_in,
                R.anim.slide_out_right);
        
    }
    
    final ChannelProtalActivity activity;
}
