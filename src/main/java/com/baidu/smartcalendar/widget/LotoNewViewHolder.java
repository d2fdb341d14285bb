/*
 * Holds the child views of one LotoNewFragment row, so a recycled row skips its findViewById
 * lookups.
 */
package com.baidu.smartcalendar.widget;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

class LotoNewViewHolder {
    NetworkImageView image;
    TextView title;
    TextView subtitle;
    TextView detail;
    ImageView icon;
}
