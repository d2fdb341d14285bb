/*
 * Caches one full-list movie row's views, including the message line and a reserve view held as a
 * TextView.
 */
package com.baidu.smartcalendar.widget;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

class MovieWholeViewHolder
{
	TextView name;
	TextView score;
	TextView showDate;
	TextView director;
	TextView actor;
	TextView message;
	NetworkImageView cover;
	TextView reserveButton;
}
