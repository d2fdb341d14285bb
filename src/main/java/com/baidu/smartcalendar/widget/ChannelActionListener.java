/*
 * Menu-item handler for a TvTabFragment. Position 0 opens ChannelDetailGridActivity for the
 * fragment's current channel, passing its id, its name and the Channel object itself as extras.
 * Any other position does nothing.
 */
package com.baidu.smartcalendar.widget;

import android.content.Context;
import android.content.Intent;

import com.baidu.smartcalendar.ChannelDetailGridActivity;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.Channel;

class ChannelActionListener implements MenuItemClickListener{
  private final TvTabFragment fragment;
  ChannelActionListener(TvTabFragment fragment) {
      this.fragment = fragment;
  }  
  
  @Override
  public void onMenuItemSelected(Context context, int itemPosition) {
      switch (itemPosition) {
      case 0: // Show more details
{
          Channel channel = fragment.channel;
          Intent intent = new Intent(fragment.getActivity(), ChannelDetailGridActivity.class);
          intent.putExtra("id", channel.getId());
          intent.putExtra("name", channel.getName());
          intent.putExtra("channel", channel);
          fragment.startActivity(intent);
          // The transition override is made right after startActivity, so the slide animation
          // applies to this launch.
          fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
          break;
      }
      default:
          break;
      }
  }
}
