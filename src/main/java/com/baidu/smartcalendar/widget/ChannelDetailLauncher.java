/*
 * Menu handler for the count fragment. Index 0 opens ChannelDetailGridActivity for a Channel
 * constructed with 9, passing its id, its name and the channel object, and plays a slide-in
 * transition. Any other index does nothing.
 */
package com.baidu.smartcalendar.widget;

import android.content.Context;
import android.content.Intent;

import com.baidu.smartcalendar.ChannelDetailGridActivity;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.Channel;

class ChannelDetailLauncher implements MenuItemClickListener {
	final CountFragment fragment;

	ChannelDetailLauncher(CountFragment f) {
		fragment = f;
	}

	@Override
	public void onMenuItemSelected(Context context, int index) {
		switch (index) {
		case 0:
			Channel channel = new Channel(9);
			Intent intent = new Intent(fragment.getActivity(),
					ChannelDetailGridActivity.class);
			intent.putExtra("id", channel.getId());
			intent.putExtra("name", channel.getName());
			intent.putExtra("channel", channel);
			fragment.startActivity(intent);
			fragment.getActivity().overridePendingTransition(
					R.anim.slide_in_right, R.anim.stay_out);
			break;
		}
	}
}
