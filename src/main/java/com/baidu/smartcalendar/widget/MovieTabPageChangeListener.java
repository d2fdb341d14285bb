/*
 * Keeps the tab content and radio buttons in step when the movie pager changes page, so a swipe
 * ends in the same state as a radio tap.
 */
package com.baidu.smartcalendar.widget;

import android.support.v4.view.ViewPager;

import com.baidu.smartcalendar.R;

class MovieTabPageChangeListener implements ViewPager.OnPageChangeListener
{
	final MovieFragment fragment;

	MovieTabPageChangeListener(MovieFragment fragment)
	{
	    this.fragment = fragment;
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	public void onPageScrollStateChanged(int state)
	{
	}

	public void onPageSelected(int position)
	{
		this.fragment.showTab(position);
		switch (position)
		{
		// Only positions 0 and 1 map to a radio button; any other position updates the tab without
		// changing the check.
		case 0:
			this.fragment.radioGroup.check(R.id.radiobutton1);
			return;
		case 1:
			this.fragment.radioGroup.check(R.id.radiobutton2);
			return;
		}
	}
}
