/*
 * Handles a click on one event row built by EventResponseListener, reaching the fragment through
 * that parent listener. It opens the event's owner name as a URL in the in-app browser. Only when
 * the fragment's channel id is 2 does it log an analytics event with the event title.
 */
package com.baidu.smartcalendar.widget;

import android.content.Intent;
import android.view.View;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.SimpleBrowserActivity;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.AnalyticsEvents;

class EventItemClickListener implements View.OnClickListener {
    final EventResponseListener parent;
    final SCEvent event;

    EventItemClickListener(EventResponseListener parent, SCEvent event) {
        this.parent = parent;
        this.event = event;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(parent.fragment.getActivity(), SimpleBrowserActivity.class);
        intent.putExtra("url", event.getOwnerName());
        parent.fragment.startActivity(intent);
        parent.fragment.getActivity()
                .overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
        if (2 == parent.fragment.channel.getId()) {
            AnalyticsEvents.logEvent030102(parent.fragment.getActivity(), event.getTitle());
        }
    }
}
