/*
 * Caches an almanac row's auspicious and inauspicious text views and its indicator.
 */
package com.baidu.smartcalendar.widget.schedule;

import android.widget.ImageView;
import android.widget.TextView;

public class YellowPageHolder extends BaseHolder {
    public TextView auspiciousText;
    public TextView inauspiciousText;
    public ImageView indicator;
}
