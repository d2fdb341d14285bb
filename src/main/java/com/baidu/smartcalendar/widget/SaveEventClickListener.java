/*
 * Builds the same event copy as AddAlertClickListener but saves it instead of opening the editor.
 * It calls updateRelateId with the source event's pid and shows a failure toast when the result is
 * negative, a success toast otherwise. The dialog is dismissed in both cases.
 */
package com.baidu.smartcalendar.widget;

import android.view.View;
import android.widget.Toast;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.AnalyticsEvents;

class SaveEventClickListener implements View.OnClickListener {
	final SportFragment fragment;
	final SCEvent event;
	final CustomDialog dialog;
	
	SaveEventClickListener(SportFragment fragment, SCEvent event, CustomDialog dialog) {
		this.fragment = fragment;
		this.event = event;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		
		SCEvent newEvent = new SCEvent(event.getMessage(),
				event.getMessage(), event.getHappenTime());
		newEvent.setTriggerTime(15L);
		newEvent.setType(0);
		if (6 == fragment.channelId) {
			newEvent.setDisplayMode(6);
		} else {
			newEvent.setDisplayMode(5);
		}
		
		if (CalendarDatabase.getInstance(fragment.getActivity())
				.updateRelateId(event.getPid(), newEvent) < 0) {
			Toast.makeText(fragment.getActivity(), 
					R.string.alert_edit_exit_save_failed, Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(fragment.getActivity(), 
					R.string.alert_edit_exit_save_success, Toast.LENGTH_SHORT)
					.show();
			// Analytics is logged only when the save succeeds.
			AnalyticsEvents.logScheduleEventDetail(fragment.getActivity(), event);
		}
		dialog.dismiss();
	}
}
