/*
 * Opens a tapped list row in the in-app browser, using the event's owner name as the URL, and then
 * logs the event for analytics. Rows whose item is null or not an SCEvent are ignored.
 */
package com.baidu.smartcalendar.widget;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.SimpleBrowserActivity;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.AnalyticsEvents;

class DailyRemindItemClickListener implements AdapterView.OnItemClickListener {
    final DailyRemindFragment fragment;

    DailyRemindItemClickListener(DailyRemindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The item comes from the list's own adapter, so it matches what that adapter serves at
        // this position.
        Object obj = parent.getAdapter().getItem(position);
        if (obj == null) {
            return;
        }

        if (obj instanceof SCEvent) {
            SCEvent event = (SCEvent) obj;
            Intent intent = new Intent(fragment.getActivity(), SimpleBrowserActivity.class);
            intent.putExtra("url", event.getOwnerName());
            fragment.startActivity(intent);
            fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
            AnalyticsEvents.logScheduleEvent(fragment.getActivity(), event);
        }

    }
}
