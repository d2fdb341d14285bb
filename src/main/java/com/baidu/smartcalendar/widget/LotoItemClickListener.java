/*
 * Handles taps on LotoFragment's list, using the same field order as LotoAdapter's view types. An
 * event row opens SimpleBrowserActivity with the event's owner name as the "url" extra and logs
 * the event for analytics. A "more" row opens the channel 7 detail list. Title and message rows do
 * nothing when tapped.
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

class LotoItemClickListener implements AdapterView.OnItemClickListener {
	final LotoFragment fragment;
	
	LotoItemClickListener(LotoFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView adapter, View view, int position, long id) {
		// The item is read through the fragment's adapter at the raw position passed to the click
		// listener.
		ListItem item = (ListItem)fragment.adapter.getItem(position);
		if (item.event != null) {
			SCEvent event = item.event;
			Intent i = new Intent(fragment.getActivity(), SimpleBrowserActivity.class);
			i.putExtra("url", event.getOwnerName());
			fragment.startActivity(i);
			fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
			AnalyticsEvents.logScheduleEvent(fragment.getActivity(), event);
		}  else if(!TextUtils.isEmpty(item.moreLabel)) {
			Intent intent = new Intent(fragment.getActivity(), ChannelDetailListAcitivity.class);
	        // Channel 7 is the same channel the LotoFragment menu opens. Here the name extra is a
	        // fixed string rather than channel.getName().
	        int counterId = 7;
	        intent.putExtra("id", counterId);	        
	        intent.putExtra("name", "彩票");	
	        intent.putExtra("channel", new Channel(counterId));
	        fragment.startActivity(intent);
	        fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
		}
	}

}
