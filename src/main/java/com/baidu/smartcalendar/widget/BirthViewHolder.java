/*
 * Holds one birthday row's logo, name, title and button views so a recycled row is rebound without
 * new lookups.
 */
package com.baidu.smartcalendar.widget;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class BirthViewHolder {
    ImageView logoView;
    TextView nameView;
    TextView titleView;
    Button addButton;
}
