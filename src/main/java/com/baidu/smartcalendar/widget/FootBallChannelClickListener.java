/*
 * Handles the football fragment's menu. Item 0 opens ChannelDetailListAcitivity for Channel(6),
 * passing its id, its name and the channel itself as extras, and slides the new screen in from the
 * right. Any other item id does nothing.
 */
package com.baidu.smartcalendar.widget;

import android.content.Context;
import android.content.Intent;

import com.baidu.smartcalendar.ChannelDetailListAcitivity;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.Channel;

class FootBallChannelClickListener implements MenuItemClickListener {
    final FootBallFragment fragment;
    FootBallChannelClickListener(FootBallFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onMenuItemSelected(Context c, int itemId) {
        switch (itemId) {
            case 0:	
                Channel channel = new Channel(6);	
                Intent intent = new Intent(fragment.getActivity(), ChannelDetailListAcitivity.class);
                intent.putExtra("id", channel.getId());
                intent.putExtra("name", channel.getName());
                intent.putExtra("channel", channel);
                fragment.startActivity(intent);
                // The transition has to be set right after startActivity so that it applies to
                // this launch.
                fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
                break;	
            default:
                break;
        }
    }
}
