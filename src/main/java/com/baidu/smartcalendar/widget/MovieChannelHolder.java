/*
 * Caches the views of a checkbox row in ChannelListAdapter for reuse across rebinds.
 */
package com.baidu.smartcalendar.widget;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

class MovieChannelHolder {

    RelativeLayout container;
    TextView nameView;
    CheckBox checkBox;

}
