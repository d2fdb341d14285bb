/*
 * Volley success callback for one channel's interest request from ChannelLoadTask: it parses the
 * reply for that channel id and saves the first parsed interest, marked disabled, to
 * CalendarDatabase.
 */
package com.baidu.smartcalendar.widget;

import com.android.volley.Response;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.Channel;
import com.baidu.smartcalendar.db.UserInterest;
import com.baidu.smartcalendar.utils.NetProtocol;

import java.util.List;

import org.json.JSONObject;

class ChannelResponseListener implements Response.Listener<JSONObject> {

    final ChannelLoadTask task;
    final Channel channel;

    ChannelResponseListener(ChannelLoadTask task, Channel channel) {
        this.task = task;
        this.channel = channel;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        handleResponse(jsonObject);
    }

    public void handleResponse(JSONObject jsonObject) {
        List interestList = NetProtocol.parseItemList(jsonObject, channel.getId()).items;
        // An empty item list saves nothing, results after the first are ignored, and the channel
        // object itself is not given the interest here.
        if (interestList.size() >= 1) {
            UserInterest interest = (UserInterest) interestList.get(0);
            interest.setEnabled(false);
            CalendarDatabase.getInstance(task.fragment.getActivity()).addUserInterest(interest, false);
        }
    }
}
