/*
 * Holds the title TextView of a group-title row in ChannelListAdapter.
 */
package com.baidu.smartcalendar.widget;

import android.widget.TextView;

class ChannelTitleHolder {

    TextView titleView;
}
