/*
 * Handles taps on the sport list. A SportItem with an event opens the browser at the event's owner
 * name and logs the tap. A SportItem without an event but with a channel name opens the channel 6
 * detail list. Anything else does nothing.
 */
package com.baidu.smartcalendar.widget;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.smartcalendar.ChannelDetailListAcitivity;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.SimpleBrowserActivity;
import com.baidu.smartcalendar.db.Channel;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.AnalyticsEvents;

class SportItemClickListener implements AdapterView.OnItemClickListener {
	final SportFragment fragment;
	
	SportItemClickListener(SportFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		Object obj = fragment.adapter.getItem(position);
		if (null == obj || !(obj instanceof SportItem)) {
			return;
		}
		
		SportItem sportItem = (SportItem) obj;
		SCEvent event = sportItem.event;
		if (null != event) {
			Intent it = new Intent(fragment.getActivity(),
					SimpleBrowserActivity.class);
			// The event's owner name is passed as the page url.
			it.putExtra("url", event.getOwnerName());
			fragment.startActivity(it);
			fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
			AnalyticsEvents.logScheduleEvent(fragment.getActivity(), event);
		} else if (!TextUtils.isEmpty(sportItem.channelName)) {
			Intent it = new Intent(fragment.getActivity(),
					ChannelDetailListAcitivity.class);
			// This branch always opens channel 6 with a fixed name, whatever channel name the row
			// holds.
			it.putExtra("id", 6);
			it.putExtra("name", "足球赛况");
			it.putExtra("channel", new Channel(6));
			fragment.startActivity(it);
			fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
		}
	}

}
