/*
 * Turns a search response into result rows. It parses the items for the activity's channel, marks
 * the ones already subscribed and refreshes the list.
 */
package com.baidu.smartcalendar;

import android.view.View;

import com.android.volley.Response;

import java.util.List;

import org.json.JSONObject;

import com.baidu.smartcalendar.utils.NetProtocol;

/**
 * 搜索结果返回的回调监听器。没有结果时显示无结果视图，出错时显示错误视图。
 */
class SearchInterestResponseListener implements Response.Listener<JSONObject> {

    SearchInterestResponseListener(SearchInterestActivity activity) {
        this.activity = activity;
    }

    public void onResponse(JSONObject response) {
        activity.loadingView.setVisibility(View.GONE);
        // channelId is held as a string, so a non-numeric value throws NumberFormatException here.
        List items = NetProtocol.parseItemList(response,
                Integer.parseInt(activity.channelId)).items;
        NetProtocol.markSubscribed(activity, items);
        activity.resultAdapter.setItems(items);
        activity.resultAdapter.notifyDataSetChanged();
        // An empty list with errno 0 is a genuine empty search and shows the no-result view. Any
        // other errno shows the error view.
        if (items.size() == 0) {
            if (NetProtocol.getErrno(response) == 0) {
                activity.noResultView.setVisibility(View.VISIBLE);
            } else {
                activity.showError();
            }
        }
    }

    final SearchInterestActivity activity;
}
