/*
 * Menu handler for LotoNewFragment with a single entry. Item 0 opens ChannelDetailListAcitivity
 * for channel 7, passing its id, name and the Channel object, with a slide-in transition. Any
 * other item id is ignored.
 */
package com.baidu.smartcalendar.widget;

import android.content.Context;
import android.content.Intent;

import com.baidu.smartcalendar.ChannelDetailListAcitivity;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.Channel;

class LotoNewActionListener implements MenuItemClickListener {
	final LotoNewFragment fragment;
	
	LotoNewActionListener(LotoNewFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onMenuItemSelected(Context context, int itemId) {
		switch (itemId) {
		case 0:
		    // The Channel is built only to supply the id and name extras and is also passed whole
		    // as "channel".
		    Channel channel = new Channel(7);
            Intent intent = new Intent(fragment.getActivity(), ChannelDetailListAcitivity.class);
            intent.putExtra("id", channel.getId());
            intent.putExtra("name", channel.getName());
            intent.putExtra("channel", channel);
            fragment.startActivity(intent);
            fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
			break;
		}
	}

}
