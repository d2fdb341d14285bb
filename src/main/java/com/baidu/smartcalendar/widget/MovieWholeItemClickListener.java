/*
 * Opens the in-app browser at the tapped movie's owner-name URL with the slide-in transition, then
 * logs an analytics event for the tap.
 */
package com.baidu.smartcalendar.widget;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.SimpleBrowserActivity;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.AnalyticsEvents;

class MovieWholeItemClickListener implements AdapterView.OnItemClickListener
{
	final MovieWholeFragment fragment;

	MovieWholeItemClickListener(MovieWholeFragment fragment)
	{
	    this.fragment = fragment;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		Intent intent = new Intent(this.fragment.getActivity(), SimpleBrowserActivity.class);
		// The position indexes the fragment's events directly because the adapter's getItem
		// returns null.
		intent.putExtra("url", ((SCEvent)this.fragment.events.get(position)).getOwnerName());
		this.fragment.getActivity().startActivity(intent);
		this.fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
		AnalyticsEvents.logEvent030104(this.fragment.getActivity());
	}
}
