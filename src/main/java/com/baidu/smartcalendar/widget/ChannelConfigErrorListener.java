/*
 * Handles a failed config request from ChannelCheckClickListener by writing back the sync time
 * read before the request, hiding the loading view and showing the fragment's state 1.
 */
package com.baidu.smartcalendar.widget;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.smartcalendar.utils.AppPreferences;

class ChannelConfigErrorListener implements Response.ErrorListener {
  final ChannelCheckClickListener holder;
  /**
   * Holds the sync time stored before the click, not the time the request was made.
   */
  final long requestTime;

  ChannelConfigErrorListener(ChannelCheckClickListener holder,
      long requestTime) {
    this.holder = holder;
    this.requestTime = requestTime;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    // Restore the previous sync time since the request failed
    AppPreferences.getInstance(holder.fragment.getActivity()).setConfigSyncTime(
        requestTime);
    holder.fragment.loadingView.setVisibility(View.GONE);
    holder.fragment.showState(1);
  }
}
