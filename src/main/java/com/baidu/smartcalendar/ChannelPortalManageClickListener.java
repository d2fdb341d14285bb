/*
 * Opens ManageInterestActivity from the channel portal on click, sliding the new screen in from
 * the right while the portal stays in place; no result is requested back.
 */
package com.baidu.smartcalendar;

import android.content.Intent;
import android.view.View;

/**
 * 管理按钮监听器
 */
class ChannelPortalManageClickListener implements View.OnClickListener {
    
    ChannelPortalManageClickListener(ChannelProtalActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(View v) {
        Intent intent = new Intent(activity, ManageInterestActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right,
                R.anim.stay_out);
    }
    
    final ChannelProtalActivity activity;
}
