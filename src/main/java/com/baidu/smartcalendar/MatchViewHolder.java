/*
 * Caches the views of one match row in the sport event list, so a reused row does not need
 * findViewById again.
 */
package com.baidu.smartcalendar;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

class MatchViewHolder {

    public TextView alarm;
    public NetworkImageView awayImage;
    public TextView awayName;
    public TextView awayScore;
    public NetworkImageView homeImage;
    public TextView homeName;
    public TextView homeScore;
    public TextView time;

    MatchViewHolder()
    {
    }
}
