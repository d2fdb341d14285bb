/*
 * Caches one football row's logo, name and detail views so they are looked up only once.
 */
package com.baidu.smartcalendar.widget;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

class FootBallViewHolder {
    NetworkImageView logoView;
    TextView nameText;	
    TextView detailText;
}
