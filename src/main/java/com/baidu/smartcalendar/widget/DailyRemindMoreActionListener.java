/*
 * Handles choices from the fragment's menu. Item 0 opens the channel detail grid for the current
 * channel, item 1 opens interest management, and other ids do nothing. On channel 2, item 0 is
 * redirected to item 1.
 */
package com.baidu.smartcalendar.widget;

import android.content.Context;
import android.content.Intent;

import com.baidu.smartcalendar.ChannelDetailGridActivity;
import com.baidu.smartcalendar.ManageInterestActivity;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.Channel;

class DailyRemindMoreActionListener implements MenuItemClickListener {

    final DailyRemindFragment fragment;

    DailyRemindMoreActionListener(DailyRemindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMenuItemSelected(Context context, int itemId) {
        // Example: itemId 0 on channel 2 becomes 1, so interest management opens instead of the
        // grid. On any other channel, 0 is kept.
        if (itemId == 0 && fragment.channel.getId() == 2) {
            itemId = 1;
        }
        switch (itemId) {
            case 0: {
                Channel channel = fragment.channel;
                Intent intent = new Intent(fragment.getActivity(), ChannelDetailGridActivity.class);
                // The grid receives the id and name as separate extras as well as the whole
                // channel object.
                intent.putExtra("id", channel.getId());
                intent.putExtra("name", channel.getName());
                intent.putExtra("channel", channel);
                fragment.startActivity(intent);
                fragment.getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.stay_out);
                break;
            }
            case 1: {
                Intent intent = new Intent(fragment.getActivity(), ManageInterestActivity.class);
                fragment.startActivity(intent);
                fragment.getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.stay_out);
                break;
            }
        }
    }

}
