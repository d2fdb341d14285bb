/*
 * Opens the channel's page when the row is clicked. If the page URL begins with "http", it is
 * loaded in the in-app browser. Otherwise the channel detail grid opens with the channel's id,
 * name and object as extras. Either way the new screen slides in from the right.
 */
package com.baidu.smartcalendar.widget;

import android.content.Intent;
import android.view.View;

import com.baidu.smartcalendar.ChannelDetailGridActivity;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.SimpleBrowserActivity;

class DailyRemindRowClickListener implements View.OnClickListener {
    final DailyRemindFragment fragment;

    DailyRemindRowClickListener(DailyRemindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String pageUrl = fragment.channel.getPageUrl();
        Intent intent = null;
        // A prefix check only, so "https" URLs land here too. The page URL must be non-null.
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
