/*
 * Caches the views of one sport row. The plain event layout fills only eventMsgText and alarmText,
 * while the match layout fills alarmText and every other field.
 */
package com.baidu.smartcalendar.widget;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

class SportViewHolder {
	TextView eventMsgText;
	TextView alarmText;
	TextView homeTeamNameText;
	NetworkImageView homeTeamImage;
	TextView homeTeamScoreText;
	TextView awayTeamNameText;
	NetworkImageView awayTeamImage;
	TextView awayTeamScoreText;
	TextView footballTitleText;
	LinearLayout matchInfoLayout;
}
