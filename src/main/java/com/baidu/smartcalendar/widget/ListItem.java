package com.baidu.smartcalendar.widget;

import com.baidu.smartcalendar.db.SCEvent;

/**
 * A row in the lottery list: a title row, an event row, the "add" row (moreLabel) or a message
 * row, like SportItem for the sport list.
 */
class ListItem {
	String title;
	SCEvent event;
	String moreLabel;
	String message;

	public ListItem(String title, SCEvent event, String moreLabel, String message) {
		this.title = title;
		this.event = event;
		this.moreLabel = moreLabel;
		this.message = message;
	}
}
