/*
 * Finishes hiding the activity's filter panel: when the close animation ends it removes
 * filterContainer from layout and, if a sort divider exists, shows it again. Start and repeat
 * events are ignored.
 */
package com.baidu.smartcalendar;

import android.view.View;
import android.view.animation.Animation;

/**
 * 实现关闭筛选器时的动画监听
 */
class ChannelDetailGridAnimationListener
        implements Animation.AnimationListener {
    
    ChannelDetailGridAnimationListener(ChannelDetailGridActivity activity) {
        this.activity = activity;
    }
    
    public void onAnimationEnd(Animation animation) {
        activity.filterContainer.setVisibility(View.GONE);
        if (activity.sortDivider != null) {
            activity.sortDivider.setVisibility(View.VISIBLE);
        }
    }
    
    public void onAnimationRepeat(Animation animation) {
    }
    
    public void onAnimationStart(Animation animation) {
    }
    
    final ChannelDetailGridActivity activity;
}
