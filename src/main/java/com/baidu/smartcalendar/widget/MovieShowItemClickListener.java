package com.baidu.smartcalendar.widget;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.smartcalendar.SimpleBrowserActivity;
import com.baidu.smartcalendar.db.SCEvent;

class MovieShowItemClickListener implements AdapterView.OnItemClickListener
{
	final MovieShowFragment fragment;

	MovieShowItemClickListener(MovieShowFragment paramMovieShowFragment)
	{
		this.fragment = paramMovieShowFragment;
	}

	/**
	 * Opens the clicked event in the in-app browser. The URL is taken from the event's owner name,
	 * indexed straight into fragment.events.
	 */
	public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
	{
		Intent mIntent = new Intent(this.fragment.getActivity(), SimpleBrowserActivity.class);
		mIntent.putExtra("url", ((SCEvent)this.fragment.events.get(paramInt)).getOwnerName());
		this.fragment.getActivity().startActivity(mIntent);
	}
}
