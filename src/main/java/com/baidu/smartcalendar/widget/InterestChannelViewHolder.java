/*
 * Holds a channel row's name, network-loaded logo, subtitle and follow button so adapter rebinding
 * skips view lookups.
 */
package com.baidu.smartcalendar.widget;

import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

class InterestChannelViewHolder {

    TextView nameView;
    NetworkImageView logoView;
    TextView titleView;
    Button addButton;
}
