/*
 * Handles the two menu entries of LotoFragment. Item 0 opens ChannelDetailListAcitivity for
 * channel 7 and item 1 opens ManageInterestActivity. Any other item id is ignored.
 */
package com.baidu.smartcalendar.widget;

import android.content.Context;
import android.content.Intent;

import com.baidu.smartcalendar.ChannelDetailListAcitivity;
import com.baidu.smartcalendar.ManageInterestActivity;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.Channel;

class LotoActionListener implements MenuItemClickListener {
	final LotoFragment fragment;
	
	LotoActionListener(LotoFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onMenuItemSelected(Context context, int itemId) {
		switch (itemId) {
		case 0:
		    // The Channel built from id 7 supplies its own id and name, and the Channel object
		    // itself is also passed as the "channel" extra.
		    Channel channel = new Channel(7);
            Intent intent = new Intent(fragment.getActivity(), ChannelDetailListAcitivity.class);
            intent.putExtra("id", channel.getId());
            intent.putExtra("name", channel.getName());
            intent.putExtra("channel", channel);
            fragment.startActivity(intent);
            // The transition must be overridden right after startActivity for the slide-in
            // animation to apply to this launch.
            fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
			break;
		case 1:
			Intent i = new Intent(fragment.getActivity(), ManageInterestActivity.class);
			fragment.startActivity(i);
			fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
			break;
		}
	}

}
