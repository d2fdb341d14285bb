/*
 * Feeds the movie screen's two-page pager with the two fragments that MovieFragment already holds.
 * Each page is tagged with a movie_type argument of 0 or 1 matching its position.
 */
package com.baidu.smartcalendar.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class MoviePagerAdapter extends FragmentPagerAdapter {
	final MovieFragment fragment;

	public MoviePagerAdapter(MovieFragment movieFragment, FragmentManager fragmentManager) {
		super(fragmentManager);
		this.fragment = movieFragment;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragmentTemp = null;
		Bundle b = new Bundle();
		switch (position) {
		case 0:
			fragmentTemp = this.fragment.firstFragment;
			b.putInt("movie_type", 0);
			break;
		case 1:
			fragmentTemp = this.fragment.secondFragment;
			b.putInt("movie_type", 1);
			break;
		}
		// Any position other than 0 or 1 leaves fragmentTemp null, and null is returned without
		// arguments.
		if(fragmentTemp != null) fragmentTemp.setArguments(b);
		return fragmentTemp;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager treat every page as changed whenever notifyDataSetChanged
		// is called.
		return POSITION_NONE;
	}

}
