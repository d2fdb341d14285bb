/*
 * Handles a successful config response by hiding the loading view, then either starting a
 * ChannelLoadTask or showing state 1. Volley delivers a raw Object to onResponse, which casts it
 * to JSONObject.
 */
package com.baidu.smartcalendar.widget;

import android.view.View;

import com.android.volley.Response;
import com.baidu.smartcalendar.utils.LogUtil;
import com.baidu.smartcalendar.utils.NetProtocol;

import org.json.JSONObject;

class ChannelConfigListener implements Response.Listener {
  final ChannelCheckClickListener holder;

  ChannelConfigListener(ChannelCheckClickListener holder) {
    this.holder = holder;
  }

  public void onConfigResponse(JSONObject response) {
    holder.fragment.loadingView.setVisibility(View.GONE);
    // A true result from parseChannelConfig is the only case that starts a reload of the channels.
    if (NetProtocol.parseChannelConfig(response, holder.fragment.getActivity())) {
      LogUtil.logInfo("ChannelsFragment", "has new channel protal");
      new ChannelLoadTask(holder.fragment).execute();
    } else {
      LogUtil.logInfo("ChannelsFragment", "no new channel protal");
      holder.fragment.showState(1);
    }
  }

  @Override
  public void onResponse(Object obj) {
    onConfigResponse((JSONObject) obj);
  }
}
