/*
 * Wraps a single RennClient instance and drives the two-phase birthday load. loadFriendList pages
 * through the user's friends to gather ids, then hands off to loadBirthdays, which fetches user
 * details in batches of PAGE_SIZE ids until the callback chain delivers a result. Both loads
 * return at once, without calling the callback, when no user is logged in.
 */
package com.baidu.smartcalendar.renn.model;

import android.app.Activity;
import android.content.Context;

import com.baidu.smartcalendar.utils.LogUtil;
import com.renn.rennsdk.RennClient;
import com.renn.rennsdk.exception.RennException;
import com.renn.rennsdk.param.BatchUserParam;
import com.renn.rennsdk.param.ListUserFriendParam;

import java.util.ArrayList;

public class RenrenController {
    private static RenrenController instance;
    private final String TAG = "RenrenController";
    private final int PAGE_SIZE = 30;
    private Context context;
    private RennClient client;

    /**
     * The first caller's context is kept for the life of the process, and later contexts are
     * ignored.
     */
    public static RenrenController getInstance(Context context) {
        if (instance == null) {
            instance = new RenrenController(context);
        }

        return instance;
    }

    private RenrenController(Context context) {
        super();
        this.context = context;
        client = RennClient.getInstance(context);
        client.init("YOUR_APP_ID", "YOUR_API_KEY", "YOUR_SECRET_KEY");
        client.setScope("read_user_blog read_user_photo read_user_status read_user_album");
        client.setTokenType("bearer");
    }

    public void logout() {
        client.logout();
    }

    public void loadFriendList(final int pageNo, final BirthdayCallback callback, final ArrayList friendIds) {
        if (!client.isLogin()) {
            return;
        }

        // Page 1 starts a new run, so ids left from an earlier run are dropped.
        if (pageNo == 1) {
            friendIds.clear();
        }

        ListUserFriendParam params = new ListUserFriendParam();
        params.setUserId(client.getUid());
        params.setPageNumber(pageNo);
        params.setPageSize(PAGE_SIZE);
        try {
            client.getRennService().sendAsynRequest(params, new FriendListCallback(this, pageNo, friendIds, callback));
        } catch (RennException e) {
            e.printStackTrace();
            if (friendIds != null && friendIds.size() > 0) {
                loadBirthdays(1, callback, friendIds, new ArrayList());
            } else {
                callback.onEmpty();
            }
        }
    }

    public void loadBirthdays(final int pageNo, final BirthdayCallback callback, final ArrayList friendIds, final ArrayList dataList) {
        if (!client.isLogin()) {
            return;
        }

        if (pageNo == 1) {
            dataList.clear();
        }

        // Converts a 1-based page into an inclusive slice of friendIds. Example with 65 ids: page
        // 2 takes indices 30 to 59, and page 3 takes 60 to 64.
        int startIndex = (pageNo - 1) * PAGE_SIZE;
        int endIndex = Math.min(pageNo * PAGE_SIZE - 1, friendIds.size() - 1);

        BatchUserParam params = new BatchUserParam();
        Long[] ids = new Long[endIndex - startIndex + 1];
        for (int i = startIndex; i <= endIndex; i++) {
            // Elements must be Long, as FriendListCallback stores them.
            ids[i - startIndex] = (Long) friendIds.get(i);
        }
        for (int i = 0; i < friendIds.size(); i++) {
            LogUtil.logInfo(TAG, "getFriendsBirthdayInfo " + friendIds.get(i));
        }

        params.setUserIds(ids);
        try {
            client.getRennService().sendAsynRequest(params, new BirthdayInfoCallback(this, pageNo, dataList, callback, friendIds));
        } catch (RennException e) {
            e.printStackTrace();
            if (dataList != null && dataList.size() > 0) {
                callback.onLoaded(dataList);
            } else {
                callback.onEmpty();
            }
        }
    }

    public void login(RennClient.LoginListener listener) {
        client.setLoginListener(listener);
        // Requires the kept context to be an Activity; otherwise the cast throws
        // ClassCastException.
        client.login((Activity) context);
    }

    public boolean isLoggedIn() {
        return client.isLogin();
    }
}
