/*
 * Turns the Volley response for the fragment's event request into rows in the fragment's item
 * container. The JSON is parsed into SCEvent objects. Each row gets a text view and an
 * EventItemClickListener bound to its own event. Once the rows are built, the fragment is marked
 * as loaded and its "more" view is shown if shouldShowMore agrees.
 */
package com.baidu.smartcalendar.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.LogUtil;
import com.baidu.smartcalendar.utils.NetProtocol;

import java.util.List;

import org.json.JSONObject;

class EventResponseListener implements Response.Listener {
    final DailyRemindFragment fragment;

    EventResponseListener(DailyRemindFragment fragment) {
        this.fragment = fragment;
    }

    public void handleEvents(JSONObject response) {
        LogUtil.logInfo("DailyRemindFragment", response.toString());
        // Returns early when the fragment has no activity, because inflating rows and starting
        // activities both need one.
        if (fragment.getActivity() == null) {
            return;
        }

        List list = NetProtocol.parseEventList(response);
        if (list != null) {
            LogUtil.logInfo("DailyRemindFragment", "events" + list);
            // Rows are replaced only when at least three events arrive, and then only the first
            // three are shown. With fewer, or a null list, the container stays unchanged.
            if (list.size() >= 3) {
                list = list.subList(0, 3);

                fragment.itemContainer.removeAllViews();
                for (Object obj : list) {
                    final SCEvent event = (SCEvent) obj;
                    View v = LayoutInflater.from(fragment.getActivity()).inflate(
                            R.layout.daily_detail_item, null);
                    TextView titleView = (TextView) v.findViewById(R.id.event_msg_textview);
                    // Same rule as the list adapter: titles on channel 2, messages elsewhere.
                    titleView.setText(fragment.channel.getId() == 2 ? event
                            .getTitle() : event.getMessage());
                    v.setOnClickListener(new EventItemClickListener(this, event));
                    fragment.itemContainer.addView(v);
                }
                fragment.itemsLoaded = true;

                if (fragment.shouldShowMore()) {
                    fragment.moreView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onResponse(Object response) {
        // The response is cast to JSONObject, so any other type throws ClassCastException.
        handleEvents((JSONObject) response);
    }
}
