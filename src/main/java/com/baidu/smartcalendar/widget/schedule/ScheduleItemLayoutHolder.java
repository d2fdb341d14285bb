package com.baidu.smartcalendar.widget.schedule;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * @ClassName: ScheduleItemLayoutHolder
 * @Description: view holder for layouting and displaying
 * 
 */
public class ScheduleItemLayoutHolder extends BaseHolder {
    public ImageView icon;

    public TextView titleText;

    public TextView detailText;

    /**
     * Left and right containers of the row, kept alongside the icon and the two text views.
     */
    public RelativeLayout leftLayout;

    public RelativeLayout rightLayout;
}
