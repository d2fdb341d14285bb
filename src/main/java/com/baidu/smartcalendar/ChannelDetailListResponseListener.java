/*
 * Parses a page of channel items, marks which ones the user follows, and merges them into
 * ChannelDetailListAcitivity. Followed ids come from the local database for this channel, and each
 * parsed item is enabled exactly when its id is among them. Page 0 replaces the activity's list
 * and later pages append to it, then the list is refreshed. An empty page shows the error on page
 * 0 and stops paging otherwise.
 */
package com.baidu.smartcalendar;

import android.view.View;

import com.android.volley.Response;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.UserInterest;
import com.baidu.smartcalendar.utils.EventListState;
import com.baidu.smartcalendar.utils.NetProtocol;

/**
 * 数据返回成功回调的监听器
 */
class ChannelDetailListResponseListener implements Response.Listener<JSONObject> {
    
    ChannelDetailListResponseListener(ChannelDetailListAcitivity activity,
            int pageIndex) {
        this.activity = activity;
        this.pageIndex = pageIndex;
    }
    
    public void parseChannels(JSONObject result) {
        EventListState rsp = NetProtocol.parseItemList(result,
                activity.channelId);
        
        List items = rsp.items;
        if (pageIndex == 0) {
            activity.loadingView.setVisibility(View.GONE);
        }
        if (items != null && items.size() > 0) {
            List followed = CalendarDatabase.getInstance(activity)
                    .queryFocusedUserInterestByType(activity.channelId, true);
            // A set of followed ids makes each membership check a hash lookup instead of a scan of
            // the followed list per item.
            Set set = new HashSet();
            for (Object item : followed) {
            	UserInterest oneItem = (UserInterest) item;
                set.add(oneItem.getId());
            }
            for (Object item : items) {
            	UserInterest oneItem = (UserInterest)item;

                if (set.contains(oneItem.getId())) {
                	oneItem.setEnabled(true);
                } else {
                	oneItem.setEnabled(false);
                }
            }
            activity.hasMore = rsp.hasMore;
            // The response's count is stored as pageIndex, which the scroll and load-more
            // listeners pass to loadPage next.
            activity.pageIndex = rsp.count;
            if (pageIndex == 0) {
                activity.items = items;
            } else {
                // Appending requires that page 0 has already set activity.items.
                activity.items.addAll(items);
            }
            
            activity.refreshList();
        } else {
            if (pageIndex == 0) {
                activity.showError();
            } else {
                activity.hasMore = false;// 没数据了
            }
        }
        // The reload label is hidden in every outcome, because the scroll listener only loads more
        // while that label is not visible.
        activity.reloadTextView.setVisibility(View.GONE);
        
    }
    public void onResponse(JSONObject arg0) {
        parseChannels(arg0);
    }
    
    final ChannelDetailListAcitivity activity;
    final int                        pageIndex;
}
