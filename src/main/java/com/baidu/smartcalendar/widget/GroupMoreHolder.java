/*
 * View holder for a type 3 group row. Besides the summary row's views, it keeps the show-more
 * text, whose visibility follows the group's expanded state.
 */
package com.baidu.smartcalendar.widget;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

class GroupMoreHolder {
    /**
     * 事件标题栏 
     */
    TextView titleView;

    /**
     * 事件时间栏 
     */
    TextView timeView;

    /**
     * 事件闹钟图标 
     */
    TextView alarmView;

    /**
     * 展开更多按钮 
     */
    TextView showMoreView;

    /**
     * 标题栏条目 
     */
    RelativeLayout contentLayout;

    /**
     * 标题条目分隔线 
     */
    View dividerLine;

}
