/*
 * Holds the text and image views of a LotoAdapter event or message row between recycles.
 */
package com.baidu.smartcalendar.widget;

import android.widget.ImageView;
import android.widget.TextView;

class ResultViewHolder {
    TextView text;
    ImageView image;
}
