package com.baidu.smartcalendar.widget;

import android.content.Intent;
import android.view.View;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.SimpleBrowserActivity;
import com.baidu.smartcalendar.db.SCEvent;

/**
 * Holds the event captured at bind time. A click opens its owner-name URL in the in-app browser.
 */
class MovieReserveClickListener implements View.OnClickListener
{
	final SCEvent event;
	final MovieWholeAdapter adapter;

	MovieReserveClickListener(MovieWholeAdapter paramMovieWholeAdapter, SCEvent paramSCEvent)
	{
		this.adapter = paramMovieWholeAdapter;
	    this.event = paramSCEvent;
	}

	public void onClick(View paramView)
	{
		Intent mIntent = new Intent(this.adapter.fragment.getActivity(), SimpleBrowserActivity.class);
		mIntent.putExtra("url", this.event.getOwnerName());
		this.adapter.fragment.getActivity().startActivity(mIntent);
		// Must follow startActivity to apply to that transition.
		this.adapter.fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
	}
}
