/*
 * Receives the sound confirmed in AlarmMediaDialog, together with the dialog's media type.
 */
package com.baidu.smartcalendar.widget;

import com.baidu.smartcalendar.db.EventFilter;

/**
 * 铃声切换的回调接口
 * 
 */
public interface OnMediaSelectedListener {
	void onMediaSelected(EventFilter selectedItem, int mediaType);
}
