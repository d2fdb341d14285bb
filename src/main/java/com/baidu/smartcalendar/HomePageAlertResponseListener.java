/*
 * Handles the reply to one channel request from HomePageLoadRunnable. It parses the channel's item
 * list, disables the first item and stores it in CalendarDatabase as a user interest. An item of
 * type 2 is added with the flag true only while the movie-add preference is set, and that
 * preference is then cleared. Every other item is added with false.
 */
package com.baidu.smartcalendar;

import com.android.volley.Response;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.Channel;
import com.baidu.smartcalendar.db.UserInterest;
import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.utils.NetProtocol;

import java.util.List;

import org.json.JSONObject;

class HomePageAlertResponseListener implements Response.Listener<JSONObject> {

    final HomePageLoadRunnable homePageLoadRunnable;
    /**
     * The channel whose id filters the parsed items.
     */
    final Channel item;

    HomePageAlertResponseListener(
            HomePageLoadRunnable homePageLoadRunnable,
            Channel item) {
        this.homePageLoadRunnable = homePageLoadRunnable;
        this.item = item;
    }

    @Override
    public void onResponse(JSONObject jb) {

        List<UserInterest> listUserI = NetProtocol.parseItemList(
                jb, item.getId()).items;
        // An empty list stores nothing; when several items come back, only the first is kept.
        if (listUserI.size() >= 1) {
            UserInterest freeUI = listUserI.get(0);
            // Saved with enabled set to false.
            freeUI.setEnabled(false);

            AppPreferences
                    .getInstance(
                            this.homePageLoadRunnable.homePageFragment
                                    .getActivity())
                    .getInitAddVersion();
            if (freeUI.getType() == 2
                    && AppPreferences
                            .getInstance(
                                    this.homePageLoadRunnable.homePageFragment
                                            .getActivity())
                            .isMovieAddNeeded()) {

                CalendarDatabase
                        .getInstance(
                                this.homePageLoadRunnable.homePageFragment
                                        .getActivity())
                        .addUserInterest(freeUI, true);
                // Clearing the preference sends later responses to the else branch, so at most one
                // type-2 item is added with true until something sets the preference again.
                AppPreferences.getInstance(
                        this.homePageLoadRunnable.homePageFragment
                                .getActivity()).setNeedAddMovie(
                        false);
            } else {
                CalendarDatabase
                        .getInstance(
                                this.homePageLoadRunnable.homePageFragment
                                        .getActivity())
                        .addUserInterest(freeUI, false);
            }
        }
    }
}
