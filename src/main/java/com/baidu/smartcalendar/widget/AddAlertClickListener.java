/*
 * Closes the dialog and opens the alert editor with a new event built from the given one. The new
 * event takes the given event's message for both of its first two constructor arguments, plus its
 * happen time. The same bundle carries the given event's pid as "RelatedID".
 */
package com.baidu.smartcalendar.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.alert.AlertEditActivity;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.AnalyticsEvents;

class AddAlertClickListener implements View.OnClickListener {
	final SportFragment fragment;
	final CustomDialog dialog;
	final SCEvent event;
	
	AddAlertClickListener(SportFragment fragment, CustomDialog dialog, SCEvent event) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.event = event;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Intent i = new Intent(fragment.getActivity(),
				AlertEditActivity.class);
		Bundle bundle = new Bundle();

		SCEvent newEvent = new SCEvent(event.getMessage(),
				event.getMessage(), event.getHappenTime());
		// The new event gets the same trigger time, type and display mode rule as in
		// SaveEventClickListener.
		newEvent.setTriggerTime(15L);
		newEvent.setType(0);
		if (6 == fragment.channelId) {
			newEvent.setDisplayMode(6);
		} else {
			newEvent.setDisplayMode(5);
		}
		bundle.putParcelable("event", newEvent);

		bundle.putLong("RelatedID", event.getPid());
		i.putExtras(bundle);
		fragment.startActivity(i);
		fragment.getActivity().overridePendingTransition(R.anim.slide_in_right,
				R.anim.stay_out);

		// Analytics records the event that was tapped, not the new one.
		AnalyticsEvents
				.logScheduleEventDetail(fragment.getActivity(), event);
	}
}
