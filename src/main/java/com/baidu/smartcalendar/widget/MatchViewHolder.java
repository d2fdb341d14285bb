/*
 * Field bag for a match row's views: the root view, the home and away names and scores, and a
 * network-loaded logo.
 */
package com.baidu.smartcalendar.widget;

import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

class MatchViewHolder {
    View rootView;
    TextView homeNameText;
    TextView awayNameText;
    NetworkImageView logoImage;
    TextView homeScoreText;
    TextView awayScoreText;
}
