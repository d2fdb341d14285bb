/*
 * Bundles the icon, title text and detail text views of one schedule row.
 */
package com.baidu.smartcalendar.widget.schedule;

import android.widget.ImageView;
import android.widget.TextView;

public class ScheduleItemHolder extends BaseHolder {
    public ImageView icon;

    public TextView titleText;

    public TextView detailText;
}
