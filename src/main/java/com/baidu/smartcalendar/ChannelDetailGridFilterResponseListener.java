/*
 * Turns the filter response into filter state on ChannelDetailGridActivity and starts the first
 * item load. parseFilters picks the group whose url is "order" as primaryFilter and keeps the rest
 * as filterGroups. A "market_type" group instead becomes secondaryFilter, hides the filter and
 * clears the groups. Either way buildFilterTabs runs, isRefreshing is set and the first 15 items
 * are requested from offset 0.
 */
package com.baidu.smartcalendar;

import android.view.View;

import com.android.volley.Response;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import com.baidu.smartcalendar.db.ItemTree;
import com.baidu.smartcalendar.utils.LogUtil;
import com.baidu.smartcalendar.utils.NetProtocol;

/**
 * 返回筛选条件的回调监听器
 */
class ChannelDetailGridFilterResponseListener
        implements Response.Listener<JSONObject> {
    
    ChannelDetailGridFilterResponseListener(ChannelDetailGridActivity activity) {
        this.activity = activity;
    }
    
    public void parseFilters(JSONObject result) {
        final List<ItemTree> filters = NetProtocol.parseCategories(result);
        Iterator<ItemTree> it = filters.iterator();
        while (it.hasNext()) {
            ItemTree filter = it.next();
            if ("order".equals(filter.getUrl())) {
                activity.primaryFilter = filter;
                break;
            }
        }
        // If no "order" group exists, primaryFilter keeps its earlier value and this removes only
        // a matching earlier entry, if any.
        filters.remove(activity.primaryFilter);
        activity.filterGroups = filters;
        boolean hadHiddenFilter = false;
        it = filters.iterator();
        while (it.hasNext()) {
            ItemTree filter = it.next();
            if ("market_type".equals(filter.getUrl())) {
                activity.secondaryFilter = filter;
                activity.filterHidden = true;
                // filterGroups is the same list object as filters, so clear empties both; this
                // makes the size check below fail and prevents a second load. Breaking right after
                // is required because the iterated list was just cleared.
                activity.filterGroups.clear();
                
                activity.buildFilterTabs();
                activity.isRefreshing = true;
                activity.loadItems(0,
                        15, true);
                hadHiddenFilter = true;
                break;
            }
        }
        if (activity.filterGroups.size() > 0) {
            activity.buildFilterTabs();
            activity.isRefreshing = true;
            activity.loadItems(0,
                    15, true);
        } else if (!hadHiddenFilter) {
            activity.loadingView.setVisibility(View.GONE);
            activity.showError();
            LogUtil.logInfo("ChannelDetailGridActivity",
                    "parse filter error");
        }
    }
    
    final ChannelDetailGridActivity activity;

    public void onResponse(JSONObject arg0) {
        parseFilters(arg0);
    }
}
