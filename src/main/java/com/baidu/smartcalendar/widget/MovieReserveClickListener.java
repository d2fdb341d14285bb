/*
 * Opens the in-app browser for one movie when its reserve view is tapped, with the slide-in
 * transition.
 */
package com.baidu.smartcalendar.widget;

import android.content.Intent;
import android.view.View;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.SimpleBrowserActivity;
import com.baidu.smartcalendar.db.SCEvent;

class MovieReserveClickListener implements View.OnClickListener
{
	final SCEvent event;
	final MovieWholeAdapter adapter;

	/**
	 * Each listener is bound to one event; MovieWholeAdapter creates a new one on every row bind.
	 */
	MovieReserveClickListener(MovieWholeAdapter adapter, SCEvent event)
	{
		this.adapter = adapter;
	    this.event = event;
	}

	public void onClick(View v)
	{
		Intent intent = new Intent(this.adapter.fragment.getActivity(), SimpleBrowserActivity.class);
		// The URL comes from getOwnerName, the same field the movie row click handlers open.
		intent.putExtra("url", this.event.getOwnerName());
		this.adapter.fragment.getActivity().startActivity(intent);
		this.adapter.fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
	}
}
