/*
 * For each default channel of type 2, fetches that channel's user interest list over Volley,
 * unless the database already holds exactly one interest for it. Replies go to
 * HomePageAlertResponseListener, which saves the first item; failures are only logged.
 */
package com.baidu.smartcalendar;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.Channel;
import com.baidu.smartcalendar.db.UserInterest;
import com.baidu.smartcalendar.utils.UrlConstants;

import java.util.ArrayList;
import java.util.List;

class HomePageLoadRunnable implements Runnable {

    final HomePageFragment homePageFragment;

    HomePageLoadRunnable(HomePageFragment homePageFragment) {
        this.homePageFragment = homePageFragment;
    }

    @Override
    public void run() {
        // pull checked alert
        ArrayList<Channel> defchannels = CalendarDatabase
                .getInstance(this.homePageFragment.getActivity())
                .getDefaultChannels();
        for (Channel item : defchannels) {

            if (item.getType() == 2) {
                List<UserInterest> dbListUI = CalendarDatabase
                        .getInstance(this.homePageFragment.getActivity())
                        .queryUserInterestByType(item.getId());
                // A stored count of exactly one skips the request; zero, several or a null result
                // all trigger a fetch.
                if (dbListUI != null && dbListUI.size() == 1) {
                    continue;
                }

                String url = UrlConstants.getUserInterestListUrl(
                        item.getId(),
                        0,
                        1,
                        this.homePageFragment.getActivity());

                // Each request gets its own response listener bound to this channel, so each reply
                // is parsed against that channel's id.
                JsonObjectRequest requestUIList = new JsonObjectRequest(
                        Request.Method.POST,
                        url,
                        null,
                        new HomePageAlertResponseListener(this, item),
                        new HomePageAlertErrorListener(this));
                // The tag groups every one of these requests under the fragment's name in the
                // application's queue.
                MainApplication.getInstance().addToRequestQueueWithTag(requestUIList,
                        "HomePageFragment");
            }
        }
    }
}
