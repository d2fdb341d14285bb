/*
 * Handles one page of a batch user lookup during the birthday phase. Each returned user with a
 * name, a positive id and a birthday with parsable positive month and day is appended to the
 * friends list shared by every page of the same run. The callback then asks the controller for the
 * next page or hands the collected list to the caller. A failure, a null response, an empty page
 * or a JSON error ends the run early, still delivering what earlier pages collected, or onEmpty if
 * nothing was collected.
 */
package com.baidu.smartcalendar.renn.model;

import android.text.TextUtils;

import com.baidu.smartcalendar.utils.LogUtil;
import com.renn.rennsdk.RennExecutor;
import com.renn.rennsdk.RennResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BirthdayInfoCallback implements RennExecutor.CallBack {
    final RenrenController controller;
    final int page;
    /**
     * Full id list being paged through; here it only decides whether more pages remain.
     */
    final ArrayList friendIds;
    final BirthdayCallback callback;
    /**
     * Accumulates across pages; the controller clears it when page 1 starts.
     */
    final ArrayList friends;

    BirthdayInfoCallback(RenrenController controller, int pageNo, ArrayList friends, BirthdayCallback callback, ArrayList friendIds) {
        super();
        this.controller = controller;
        this.page = pageNo;
        this.friends = friends;
        this.callback = callback;
        this.friendIds = friendIds;
    }

    @Override
    public void onFailed(String errorCode, String errorMessage) {
        LogUtil.logInfo("RenrenController", "getFriendsBirthdayInfo " + page + " failed! errorCode:" + errorCode
                + " errorMessage:" + errorMessage);
        if (friends != null && friends.size() > 0) {
            callback.onLoaded(friends);
        } else {
            callback.onEmpty();
        }
    }

    @Override
    public void onSuccess(RennResponse response) {
        try {
            if (response == null) {
                LogUtil.logInfo("RenrenController", "getFriendsBirthdayInfo " + page + " response is null");
                if (friends != null && friends.size() > 0) {
                    callback.onLoaded(friends);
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
                        int month, day, year;
                        month = day = year = -1;
                        String name = obj.optString("name", "");
                        JSONObject basicInfo = obj.optJSONObject("basicInformation");
                        if (basicInfo != null) {
                            String birth = basicInfo.optString("birthday");
                            if (!TextUtils.isEmpty(birth)) {
                                // Expects year-month-day with exactly three parts, so "1990-05-12"
                                // gives year 1990, month 5 and day 12; any other shape skips the
                                // user.
                                String[] values = birth.split("-");
                                if (values != null) {
                                    if (values.length == 3) {
                                        // unparsable parts stay -1
                                        try {
                                            year = Integer.parseInt(values[0]);
                                        } catch (Exception e) {}
                                        try {
                                            month = Integer.parseInt(values[1]);
                                        } catch (Exception e) {}
                                        try {
                                            day = Integer.parseInt(values[2]);
                                        } catch (Exception e) {}
                                        // A friend is kept with a year of -1 when only the year
                                        // failed to parse, but month and day must both be
                                        // positive.
                                        if (!TextUtils.isEmpty(name) && id > 0 && month > 0 && day > 0) {
                                            BirthdayFriend friend = new BirthdayFriend(name, id, year, month, day, true);
                                            friends.add(friend);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // 30 matches the controller's page size. Page n covers ids up to index n*30-1, so
                // paging stops once that reaches the last index. Example with 65 ids: page 2
                // checks 60 > 64, which is false, so page 3 is requested; page 3 checks 90 > 64
                // and delivers.
                if (page * 30 > friendIds.size() - 1) {
                    if (friends != null && friends.size() > 0) {
                        callback.onLoaded(friends);
                    } else {
                        callback.onEmpty();
                    }
                } else {
                    controller.loadBirthdays(page + 1, callback, friendIds, friends);
                }
            } else {
                // An empty page also ends the run, even if ids remain.
                LogUtil.logInfo("RenrenController", "getUserFriendList " + page + " no more data");
                if (friends != null && friends.size() > 0) {
                    callback.onLoaded(friends);
                } else {
                    callback.onEmpty();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (friends != null && friends.size() > 0) {
                callback.onLoaded(friends);
            } else {
                callback.onEmpty();
            }
        }
    }
}
