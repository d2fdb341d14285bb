/*
 * Feeds the alert ViewPager one EventAlertFragment per entry of the owning screen's events list.
 */
package com.baidu.smartcalendar.alert;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

public class AlertPagerAdapter extends FragmentStatePagerAdapter {

	final com.baidu.smartcalendar.alert.AlarmAlertFullScreen owner;

	public AlertPagerAdapter(AlarmAlertFullScreen alarmalertfullscreen, FragmentManager fm)
	{
		super(fm);
		owner = alarmalertfullscreen;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{

		super.destroyItem(container, position, object);

	}

	@Override
	public int getCount()
	{
		// A cleared screen yields zero pages.
		return owner.events != null ? owner.events.size() : 0;
	}

	@Override
	public Fragment getItem(int position)
	{
		// Each page gets its event as the "event" parcelable argument.
		Fragment fragment = new EventAlertFragment();
		Bundle args = new Bundle();
		args.putParcelable("event", (Parcelable) owner.events.get(position));
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getItemPosition(Object object)
	{
		// Every notifyDataSetChanged drops and recreates all pages, since insertions shift
		// positions.
		return POSITION_NONE;
	}

}
