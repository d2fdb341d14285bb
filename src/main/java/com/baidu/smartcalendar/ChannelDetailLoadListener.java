/*
 * Handles a channel item-list response, both for a full refresh and for loading more. It hides the
 * loading, error and empty views, parses the items, marks subscribed ones and stores paging state.
 * A refresh replaces the activity's items, while loading more appends to them.
 */
package com.baidu.smartcalendar;

import android.view.View;

import com.android.volley.Response;

import java.util.List;

import org.json.JSONObject;

import com.baidu.smartcalendar.utils.EventListState;
import com.baidu.smartcalendar.utils.LogUtil;
import com.baidu.smartcalendar.utils.NetProtocol;

class ChannelDetailLoadListener implements Response.Listener<JSONObject> {
  final ChannelDetailGridActivity activity;
  final boolean refresh;

  ChannelDetailLoadListener(ChannelDetailGridActivity activity, boolean refresh) {
    this.activity = activity;
    this.refresh = refresh;
  }

  @Override
  public void onResponse(JSONObject json) {
    this.activity.isLoading = false;
    this.activity.loadingView.setVisibility(View.GONE);
    this.activity.errorView.setVisibility(View.GONE);
    this.activity.emptyView.setVisibility(View.GONE);

    EventListState state = NetProtocol.parseItemList(json, this.activity.channelId);
    List items = state.items;

    // For a non-empty page, hasMore goes into initialLoad and count into scrollOffset for the next
    // request.
    if (items != null && items.size() > 0) {
      NetProtocol.markSubscribed(this.activity, items);

      this.activity.initialLoad = state.hasMore;
      this.activity.scrollOffset = state.count;
      if (this.refresh) {
        this.activity.items = items;
      } else {
        // Appending relies on items already holding an earlier page's list.
        this.activity.items.addAll(items);
      }

      this.activity.refreshGrid();
    } else {
      // For an empty page, errno 0 on refresh shows the empty view and any other refresh shows the
      // error view. When loading more, initialLoad becomes false so paging stops.
      if (NetProtocol.getErrno(json) == 0 && this.refresh) {
        this.activity.emptyView.setVisibility(View.VISIBLE);
      } else {
        if (this.refresh) {
          this.activity.showError();
        } else {
          // only set it false at load more state
          this.activity.initialLoad = false;
          LogUtil.logInfo("ChannelDetailGridActivity", "show load more    refresh:" + this.refresh);
        }
      }
    }

    // Hidden on every response, whichever branch ran.
    this.activity.reloadTextView.setVisibility(View.GONE);
  }// onResponse
}// ChannelDetailLoadListener
