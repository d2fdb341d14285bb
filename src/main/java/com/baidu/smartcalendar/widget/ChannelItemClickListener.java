/*
 * Handles a tap on a channel row. When the channel has a display name, it clears the badge and
 * marks the channel checked in the database, then opens a detail screen by type (grid for 2, list
 * for 1) with the id, name and channel as extras.
 */
package com.baidu.smartcalendar.widget;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.smartcalendar.ChannelDetailGridActivity;
import com.baidu.smartcalendar.ChannelDetailListAcitivity;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.Channel;

class ChannelItemClickListener implements AdapterView.OnItemClickListener {
  final ChannelsFragment fragment;

  ChannelItemClickListener(ChannelsFragment fragments) {
    this.fragment = fragments;
  }

  public void onItemClick(AdapterView parent, View view, int position, long id) {
    // List positions run one ahead of adapter items (row 1 is item 0); the header row gives null.
    Channel channel = (Channel) parent.getItemAtPosition(position);
    if (null != channel) {
      if (!TextUtils.isEmpty(channel.getDisplayName())) {
        // The badge is cleared on this object, and the database separately records that the
        // channel was checked.
        channel.setBadge("");
        CalendarDatabase.getInstance(fragment.getActivity())
            .checkChannel(channel.getId());
      }
      // Special channels with an interest attached stop here, after the badge is cleared, and open
      // no detail screen.
      if (channel.isSpecial() && channel.getInterest() != null) {
        return;
      }
      // A type other than 1 or 2 opens nothing.
      switch (channel.getType()) {
        case 2:
          Intent intent = new Intent(fragment.getActivity(),
              ChannelDetailGridActivity.class);
          intent.putExtra("id", channel.getId());
          intent.putExtra("name", channel.getName());
          intent.putExtra("channel", channel);
          fragment.startActivity(intent);
          // overridePendingTransition must follow startActivity directly to apply to that
          // transition.
          fragment.getActivity().overridePendingTransition(
              R.anim.slide_in_right, R.anim.stay_out);
          break;
        case 1:
          Intent intent2 = new Intent(fragment.getActivity(),
              ChannelDetailListAcitivity.class);
          intent2.putExtra("id", channel.getId());
          intent2.putExtra("name", channel.getName());
          intent2.putExtra("channel", channel);
          fragment.startActivity(intent2);
          fragment.getActivity().overridePendingTransition(
              R.anim.slide_in_right, R.anim.stay_out);
          break;
      }
    }
  }
}
