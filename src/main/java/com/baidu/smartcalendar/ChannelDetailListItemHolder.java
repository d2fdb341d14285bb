/*
 * Caches the logo, follow button, time and title views of one list row so recycled rows skip
 * lookups.
 */
package com.baidu.smartcalendar;

import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

/**
 * 列表项的视图
 */
class ChannelDetailListItemHolder {
    
	NetworkImageView	logo;
    Button            button;
    TextView          time;
    TextView          title;
}
