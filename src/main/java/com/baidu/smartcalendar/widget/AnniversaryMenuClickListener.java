/*
 * Menu handler for the anniversary tab. Position 0 opens the birthday editor and position 1 opens
 * the birthday list activity, each sliding in from the right. Any other position does nothing.
 */
package com.baidu.smartcalendar.widget;

import android.content.Context;
import android.content.Intent;

import com.baidu.smartcalendar.BirthdayEditActivity;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.RennBirthdayListActivity;

class AnniversaryMenuClickListener implements MenuItemClickListener {
	final AnniversaryTabListFragment fragment;
	
	AnniversaryMenuClickListener(AnniversaryTabListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onMenuItemSelected(Context context, int position) {
		switch (position) {
		case 0:
			Intent it2 = new Intent(fragment.getActivity(), BirthdayEditActivity.class);
			fragment.startActivity(it2);
			// The transition must be set right after startActivity so that it applies to this
			// launch.
			fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
			break;
		case 1:
			Intent it3 = new Intent(fragment.getActivity(), RennBirthdayListActivity.class);
			fragment.startActivity(it3);
			fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
			break;
		}
	}
}
