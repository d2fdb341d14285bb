/*
 * View holder cached in a normal child row's tag; CountExpandableAdapter reuses a recycled child
 * view only when its tag is this type.
 */
package com.baidu.smartcalendar.widget;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

class NormalItemHolder {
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
     * 标题栏条目 
     */
    RelativeLayout contentLayout;

    /**
     * 标题条目分隔线 
     */
    View dividerLine;
}
