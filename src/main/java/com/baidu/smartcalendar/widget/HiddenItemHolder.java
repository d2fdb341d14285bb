/*
 * Tag of a collapse child row, caching its hide text view.
 */
package com.baidu.smartcalendar.widget;

import android.widget.TextView;

class HiddenItemHolder {
    /**
     * 收起已展开事件的按钮 
     */
    TextView hideText;
}
