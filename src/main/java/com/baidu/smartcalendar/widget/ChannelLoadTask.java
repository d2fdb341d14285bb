/*
 * Loads channel types from CalendarDatabase in the background, then prepares and shows them on the
 * UI thread. Each type-2 channel gets its single stored interest attached; when the stored count
 * is not exactly one, a Volley POST is queued instead, and its ChannelResponseListener saves the
 * first result. Focused interests are then counted per type, with key 8 overridden by the birthday
 * count. The map and list go to the fragment and its adapter, the saved scroll position is
 * restored, and either the empty state is shown or the loading and error views are hidden.
 */
package com.baidu.smartcalendar.widget;

import android.os.AsyncTask;
import android.util.SparseIntArray;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.smartcalendar.MainApplication;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.Channel;
import com.baidu.smartcalendar.db.UserInterest;
import com.baidu.smartcalendar.utils.UrlConstants;

import java.util.List;

class ChannelLoadTask extends AsyncTask<Void, Void, List> {

    final ChannelsFragment fragment;

    ChannelLoadTask(ChannelsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected List doInBackground(Void[] params) {
        return loadChannels(params);
    }

    @Override
    protected void onPostExecute(List list) {
        showChannels(list);
    }

    protected List loadChannels(Void[] params) {
        // Runs from doInBackground, off the UI thread; showChannels, with its own database
        // queries, runs from onPostExecute on the UI thread.
        List mChannels = CalendarDatabase.getInstance(fragment.getActivity()).getChannelTypes();
        return mChannels;
    }

    protected void showChannels(final List list) {
        if (list != null) {
            for (Object channelObj : list) {
                final Channel channel = (Channel) channelObj;
                if (channel.getType() == 2) {
                    List movies = CalendarDatabase.getInstance(fragment.getActivity()).
                            queryUserInterestByType(channel.getId());
                    // Example: zero or two stored interests both take the network branch; only
                    // exactly one is attached directly.
                    if (movies != null && movies.size() == 1) {
                        channel.setInterest((UserInterest) movies.get(0));
                    } else {
                        String url = UrlConstants
                                .getUserInterestListUrl(channel.getId(), 0, 1, fragment.getActivity());
                        MainApplication.getInstance().addToRequestQueueWithTag(new JsonObjectRequest(Request.Method.POST, url, null,
                                new ChannelResponseListener(this, channel), new ChannelErrorListener(this)), fragment.channelTag);
                    }
                }
            }
            List<UserInterest> interests = CalendarDatabase.getInstance(fragment.getActivity())
                    .queryFocusedUserInterest(true);
            SparseIntArray map = new SparseIntArray();
            for (UserInterest ui : interests) {
                // get returns 0 for an unseen type, so the first interest of a type stores 1;
                // three focused interests of type 4 give 3 under key 4.
                map.put(ui.getType(), map.get(ui.getType()) + 1);
            }

            // Set after the loop, so key 8 always holds the birthday count even if interests of
            // type 8 were counted.
            map.put(8, CalendarDatabase.getInstance(fragment.getActivity()).getBirthdayCount());

            // Must be assigned before notifyDataSetChanged, since getView reads it for each count
            // row.
            fragment.positionMap = map;

            fragment.channelList = list;
            fragment.channelAdapter.setChannels(fragment.channelList);
            fragment.channelAdapter.notifyDataSetChanged();
            fragment.channelListView.setSelectionFromTop(ChannelsFragment.scrollPosition, ChannelsFragment.scrollOffset);

            if (list.size() == 0)
                fragment.showState(1);
            else {
                fragment.errorView.setVisibility(View.GONE);
                fragment.loadingView.setVisibility(View.GONE);
            }
        }
    }
}
