/*
 * Holds a group header's name text and its expand indicator image for reuse.
 */
package com.baidu.smartcalendar.widget;

import android.widget.ImageView;
import android.widget.TextView;

class ChannelGroupViewHolder {

    TextView nameView;
    ImageView indicatorView;
}
