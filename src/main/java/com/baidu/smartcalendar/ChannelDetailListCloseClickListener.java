/*
 * Closes the list screen on click by finishing the activity, with an animation where the previous
 * screen stays and this one slides out right.
 */
package com.baidu.smartcalendar;

import android.view.View;

/**
 * 关闭按钮监听器
 */
class ChannelDetailListCloseClickListener implements View.OnClickListener {
    
    ChannelDetailListCloseClickListener(ChannelDetailListAcitivity activity) {
        this.activity = activity;
    }
    
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(R.anim.stay_in,
                R.anim.slide_out_right);
    }
    
    final ChannelDetailListAcitivity activity;
}
