/*
 * Menu handler for the sport fragment. Position 0 opens the detail list for the fragment's current
 * channel, passing its id, name and the channel object. Position 1 opens interest management.
 */
package com.baidu.smartcalendar.widget;

import android.content.Context;
import android.content.Intent;

import com.baidu.smartcalendar.ChannelDetailListAcitivity;
import com.baidu.smartcalendar.ManageInterestActivity;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.Channel;

class SportMenuClickListener implements MenuItemClickListener {
	final SportFragment fragment;
	
	SportMenuClickListener(SportFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onMenuItemSelected(Context context, int position) {
		// For channel 5, position 0 is handled as position 1, so it opens interest management
		// instead of the detail list.
		if (position == 0 && fragment.channel.getId() == 5) {
			position = 1;
		}
		switch (position) {
		case 0: {
			Channel channel = fragment.channel;
			Intent it = new Intent(fragment.getActivity(),
					ChannelDetailListAcitivity.class);
			it.putExtra("id", channel.getId());
			it.putExtra("name", channel.getName());
			it.putExtra("channel", channel);
			fragment.startActivity(it);
			fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
		}
			break;
		case 1: {
			Intent it3 = new Intent(fragment.getActivity(),
					ManageInterestActivity.class);
			fragment.startActivity(it3);
			fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
		}
			break;
		}
	}

}
