/*
 * Base of the schedule row holders; getView reads these two margin views from every row's tag.
 */
package com.baidu.smartcalendar.widget.schedule;

import android.view.View;

public class BaseHolder {
    public View topMarginView;
    public View bottomMarginView;
}
