package com.baidu.smartcalendar.widget;

import android.support.v4.view.ViewPager;

import com.baidu.smartcalendar.R;

class MovieTabPageChangeListener implements ViewPager.OnPageChangeListener
{
	final MovieFragment fragment;

	MovieTabPageChangeListener(MovieFragment paramMovieFragment)
	{
	    this.fragment = paramMovieFragment;
	}

	public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
	{
	}

	public void onPageScrollStateChanged(int paramInt)
	{
	}

	/**
	 * Keeps tab state and radio buttons in step with swipes. Positions other than 0 and 1 only
	 * reach showTab; the pager has two pages.
	 */
	public void onPageSelected(int paramInt)
	{
		this.fragment.showTab(paramInt);
		switch (paramInt)
		{
		case 0:
			this.fragment.radioGroup.check(R.id.radiobutton1);
			return;
		case 1:
			this.fragment.radioGroup.check(R.id.radiobutton2);
			return;
		}
	}
}
