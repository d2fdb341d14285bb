/*
 * Caches one movie row's text views, cover image and reserve button for MovieShowAdapter's view
 * recycling.
 */
package com.baidu.smartcalendar.widget;

import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

class MovieShowViewHolder
{
	TextView name;
	TextView score;
	TextView showDate;
	TextView director;
	TextView actor;
	NetworkImageView cover;
	Button reserveButton;
}
