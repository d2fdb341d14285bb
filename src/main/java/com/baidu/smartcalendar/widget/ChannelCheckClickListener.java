/*
 * Starts a channel config check when tapped. It shows the loading view, stamps the sync time and
 * queues a Volley JSON request whose success and error callbacks both receive this listener.
 */
package com.baidu.smartcalendar.widget;

import android.view.View;

import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.smartcalendar.MainApplication;
import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.utils.LogUtil;
import com.baidu.smartcalendar.utils.UrlConstants;

class ChannelCheckClickListener implements View.OnClickListener {
  final ChannelsFragment fragment;

  ChannelCheckClickListener(ChannelsFragment fragment) {
    this.fragment = fragment;
  }

  public void onClick(View view) {
    fragment.errorView.setVisibility(View.GONE);
    fragment.loadingView.setVisibility(View.VISIBLE);
    // The old sync time is kept so the error listener can write it back if the request fails.
    long tmp = AppPreferences.getInstance(fragment.getActivity())
        .getConfigSyncTime();
    // The new time is stored before the request is sent, so it already reflects this attempt while
    // the request is pending.
    final long latest = System.currentTimeMillis();
    AppPreferences.getInstance(fragment.getActivity()).setConfigSyncTime(latest);
    String url = UrlConstants.getConfigUrl(fragment.getActivity());
    LogUtil.logDebug("ChannelsFragment", "check config url: " + url);
    // The request is queued under the fragment's channelTag.
    MainApplication.getInstance().addToRequestQueueWithTag(
        new JsonObjectRequest(url, null,
            new ChannelConfigListener(this),
            new ChannelConfigErrorListener(this, tmp)), fragment.channelTag);
  }
}
