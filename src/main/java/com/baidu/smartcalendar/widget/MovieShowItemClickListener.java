/*
 * Opens the in-app browser at the owner-name URL of the tapped movie. The position indexes the
 * fragment's events list directly, so that list must match what the adapter displayed.
 */
package com.baidu.smartcalendar.widget;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.smartcalendar.SimpleBrowserActivity;
import com.baidu.smartcalendar.db.SCEvent;

class MovieShowItemClickListener implements AdapterView.OnItemClickListener
{
	final MovieShowFragment fragment;

	MovieShowItemClickListener(MovieShowFragment fragment)
	{
		this.fragment = fragment;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		Intent intent = new Intent(this.fragment.getActivity(), SimpleBrowserActivity.class);
		intent.putExtra("url", ((SCEvent)this.fragment.events.get(position)).getOwnerName());
		// Unlike the full-list handler, no transition override or analytics call follows the
		// launch.
		this.fragment.getActivity().startActivity(intent);
	}
}
