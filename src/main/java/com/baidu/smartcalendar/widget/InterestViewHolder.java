/*
 * Caches one interest row's child views; InterestListAdapter stores it as the row's tag.
 */
package com.baidu.smartcalendar.widget;

import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

class InterestViewHolder {
	TextView nameView;
	NetworkImageView logoView;
	Button addButton;
	TextView titleView;
}
