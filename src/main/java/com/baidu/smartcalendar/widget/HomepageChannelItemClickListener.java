/*
 * Routes a tap on a home page channel by the channel's id. -1 opens ChannelProtalActivity and logs
 * event 100104; -2 opens LifeDetailActivity and logs event 100101; any other id opens
 * GeneralInterestActivity with the channel serialized under "channel". All three use the same
 * slide-in-from-right transition.
 */
package com.baidu.smartcalendar.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.smartcalendar.ChannelProtalActivity;
import com.baidu.smartcalendar.GeneralInterestActivity;
import com.baidu.smartcalendar.LifeDetailActivity;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.Channel;
import com.baidu.smartcalendar.utils.AnalyticsEvents;

class HomepageChannelItemClickListener implements AdapterView.OnItemClickListener {
    final HomepageChannelsFragment fragment;

    HomepageChannelItemClickListener(HomepageChannelsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// The position indexes adapter.items directly, so it must match the order the list
    	// displays.
    	Channel channel = (Channel) fragment.adapter.items.get(position);
        // The two negative ids lead to their own screens and pass no channel extra.
        if (-1 == channel.getId()) {
        	Intent intent = new Intent(fragment.getActivity(), ChannelProtalActivity.class);
			fragment.startActivity(intent);
			fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
			AnalyticsEvents.logEvent100104(fragment.getActivity());
        } else if (-2 == channel.getId()) {
			Intent intent = new Intent(fragment.getActivity(), LifeDetailActivity.class);
			fragment.startActivity(intent);
			fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
			AnalyticsEvents.logEvent100101(fragment.getActivity());
		} else 	{
			// Real channels share one screen, which finds out what to show from the Bundle. This
			// branch starts it through the host activity rather than through the fragment.
			Intent intent = new Intent(fragment.getActivity(), GeneralInterestActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("channel", channel);
			intent.putExtras(bundle);
			fragment.getActivity().startActivity(intent);
			fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
		}
    }
}
