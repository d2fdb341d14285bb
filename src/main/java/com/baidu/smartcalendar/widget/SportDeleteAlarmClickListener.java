/*
 * On click, deletes the event with the stored id from the calendar database, then dismisses the
 * dialog. The int id is widened to long, and the delete result is ignored.
 */
package com.baidu.smartcalendar.widget;

import android.view.View;

import com.baidu.smartcalendar.db.CalendarDatabase;

class SportDeleteAlarmClickListener implements View.OnClickListener {
	final SportFragment fragment;
	final int eventId;
	final CustomDialog dialog;
	
	SportDeleteAlarmClickListener(SportFragment fragment, int eventId, CustomDialog dialog) {
		this.fragment = fragment;
		this.eventId = eventId;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		CalendarDatabase.getInstance(fragment.getActivity())
				.deleteEvent((long) eventId);
		dialog.dismiss();
	}
}
