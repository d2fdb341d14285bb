/*
 * Opens the fragment's channel page on click. A page URL starting with "http" goes to the in-app
 * browser. Anything else opens the channel detail grid, which gets the channel's id, name and the
 * channel object. Both paths use the same slide-in transition.
 */
package com.baidu.smartcalendar.widget;

import android.content.Intent;
import android.view.View;

import com.baidu.smartcalendar.ChannelDetailGridActivity;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.SimpleBrowserActivity;

class DailyRemindChannelClickListener implements View.OnClickListener {
    final DailyRemindFragment fragment;

    DailyRemindChannelClickListener(DailyRemindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String pageUrl = fragment.channel.getPageUrl();
        Intent intent = null;
        // This is a plain prefix test, so "https" addresses also take the browser path. The page
        // URL must not be null.
        if (pageUrl.startsWith("http")) {
            intent = new Intent(fragment.getActivity(), SimpleBrowserActivity.class);
            intent.putExtra("url", pageUrl);
            fragment.startActivity(intent);
            fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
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
