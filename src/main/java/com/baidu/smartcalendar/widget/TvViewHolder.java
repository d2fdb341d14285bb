/*
 * Field bag for a TV row's views: title, subtitle, a network-loaded logo and an action button.
 */
package com.baidu.smartcalendar.widget;

import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

class TvViewHolder {
    TextView titleText;
    TextView subtitleText;
    NetworkImageView logoImage;
    Button actionButton;
}
