/*
 * Caches a row's message view so recycled rows skip findViewById.
 */
package com.baidu.smartcalendar.widget;

import android.widget.TextView;

class EventViewHolder {
    TextView messageView;
}
