/*
 * View holder kept in a title group row's tag, holding its three text views.
 */
package com.baidu.smartcalendar.widget;

import android.widget.TextView;

class GroupTitleHolder {
    /**
     * 分组标题栏 
     */
    TextView titleView;

    /**
     * 分组活动数 
     */
    TextView countView;

    /**
     * 计数为零时显示的文字
     */
    TextView noCountText;
}
