/*
 * Handles one page of the logged-in user's friend list, the first phase of a birthday load.
 * Positive ids from each page are appended to the shared friendIds list and the next page is
 * requested, and paging only stops when a page comes back empty. At that point, or on a failure, a
 * null response or a JSON error, the run moves to the birthday phase at page 1 with a new result
 * list if any ids were gathered; otherwise it reports onEmpty.
 */
package com.baidu.smartcalendar.renn.model;

import com.baidu.smartcalendar.utils.LogUtil;
import com.renn.rennsdk.RennExecutor;
import com.renn.rennsdk.RennResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FriendListCallback implements RennExecutor.CallBack {
    final RenrenController controller;
    final int page;
    /**
     * Filled across every page of one run; the controller clears it when page 1 starts.
     */
    final ArrayList friendIds;
    final BirthdayCallback callback;

    FriendListCallback(RenrenController controller, int pageNo, ArrayList friendIds, BirthdayCallback callback) {
        super();
        this.controller = controller;
        this.page = pageNo;
        this.friendIds = friendIds;
        this.callback = callback;
    }

    @Override
    public void onFailed(String errorCode, String errorMessage) {
        LogUtil.logInfo("RenrenController", "getUserFriendList " + page + " failed! errorCode:" + errorCode
                + " errorMessage:" + errorMessage);
        if (friendIds != null && friendIds.size() > 0) {
            controller.loadBirthdays(1, callback, friendIds, new ArrayList());
        } else {
            callback.onEmpty();
        }
    }

    @Override
    public void onSuccess(RennResponse response) {
        try {
            if (response == null) {
                LogUtil.logInfo("RenrenController", "getUserFriendList " + page + " response is null");
                if (friendIds != null && friendIds.size() > 0) {
                    controller.loadBirthdays(1, callback, friendIds, new ArrayList());
                } else {
                    callback.onEmpty();
                }
                return;
            }

            LogUtil.logInfo("RenrenController", response.getResponseArray().toString());
            JSONArray array = response.getResponseArray();
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    if (obj != null) {
                        long id = obj.optLong("id", -1);
                        // Objects without an id get -1 and are skipped, as is any other
                        // non-positive id.
                        if (id > 0) {
                            // The long is boxed to Long, which loadBirthdays relies on when it
                            // casts the elements back.
                            friendIds.add(id);
                            LogUtil.logInfo("RenrenController", "getUserFriendList " + page + " id=" + id);
                        }
                    }
                }
                // There is no short-page check, so a page with fewer than 30 entries still
                // triggers one more request, and its empty result ends this phase.
                controller.loadFriendList(page + 1, callback, friendIds);
            } else {
                LogUtil.logInfo("RenrenController", "getUserFriendList " + page + " no more data");
                if (friendIds != null && friendIds.size() > 0) {
                    controller.loadBirthdays(1, callback, friendIds, new ArrayList());
                } else {
                    callback.onEmpty();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (friendIds != null && friendIds.size() > 0) {
                controller.loadBirthdays(1, callback, friendIds, new ArrayList());
            } else {
                callback.onEmpty();
            }
        }
    }
}
