/*
 * Groups one row's container, title, icon, subtitle and score view in package-private fields.
 */
package com.baidu.smartcalendar.widget;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class StarScoreViewHolder {
    RelativeLayout container;
    TextView titleText;
    ImageView iconView;
    TextView subtitleText;
    StarScoreView scoreView;
}
