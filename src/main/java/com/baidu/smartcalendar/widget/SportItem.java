/*
 * Holds one list row: a title, an event that may be null, and a channel name, which
 * SportItemClickListener reads.
 */
package com.baidu.smartcalendar.widget;

import com.baidu.smartcalendar.db.SCEvent;

class SportItem {
	String title = "uninit";
	SCEvent event;
	String channelName;
	
	public SportItem(String title, SCEvent event, String channelName) {
		this.title = title;
		this.event = event;
		this.channelName = channelName;
	}
}
