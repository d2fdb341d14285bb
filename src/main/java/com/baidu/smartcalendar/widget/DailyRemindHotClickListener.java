/*
 * Handles a click on the channel's "more" link. An address starting with "http" opens in the
 * in-app browser and logs an analytics event. Any other value opens the channel detail grid with
 * the channel's id, name and object. Only the browser path records analytics.
 */
package com.baidu.smartcalendar.widget;

import android.content.Intent;
import android.view.View;

import com.baidu.smartcalendar.ChannelDetailGridActivity;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.SimpleBrowserActivity;
import com.baidu.smartcalendar.utils.AnalyticsEvents;

class DailyRemindHotClickListener implements View.OnClickListener {
    final DailyRemindFragment fragment;

    DailyRemindHotClickListener(DailyRemindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // startsWith is called directly on this value, so the more URL must not be null. "https"
        // addresses also match the prefix.
        String moreUrl = fragment.channel.getMoreUrl();
        Intent intent = null;
        if (moreUrl.startsWith("http")) {
            intent = new Intent(fragment.getActivity(), SimpleBrowserActivity.class);
            intent.putExtra("url", moreUrl);
            fragment.startActivity(intent);
            fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);

            AnalyticsEvents.logEvent030103(fragment.getActivity());
        } else {
            intent = new Intent(fragment.getActivity(), ChannelDetailGridActivity.class);
            intent.putExtra("id", fragment.channel.getId());
            intent.putExtra("name", fragment.channel.getName());
            intent.putExtra("channel", fragment.channel);
            fragment.startActivity(intent);
            fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
        }
    }

}
