/*
 * Opens the interest search screen for this channel, passing its id as a string, its name and the
 * channel object as extras. It is started for a result with request code 1, so the outcome returns
 * to the grid activity's onActivityResult under that code.
 */
package com.baidu.smartcalendar;

import android.content.Intent;
import android.view.View;

/**
 * 搜索按钮监听器，进入搜索界面
 */
class ChannelDetailGridSearchClickListener implements View.OnClickListener {
    
    ChannelDetailGridSearchClickListener(ChannelDetailGridActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(View v) {
        Intent intent = new Intent(activity, SearchInterestActivity.class);
        intent.putExtra("channel_id", String.valueOf(activity.channelId));
        intent.putExtra("channel_name", activity.channelName);
        intent.putExtra("channel", activity.channel);
        
        activity.startActivityForResult(intent, 1);
        activity.overridePendingTransition(R.anim.slide_in_right,
                R.anim.stay_out);
    }
    
    final ChannelDetailGridActivity activity;
}
