/*
 * Click listener whose onClick does nothing, so any view it is set on takes taps with no resulting
 * action.
 */
package com.baidu.smartcalendar;

import android.view.View;

class ChannelDetailFirstNoopListener implements View.OnClickListener {
  final ChannelDetailGridActivity activity;

  ChannelDetailFirstNoopListener(ChannelDetailGridActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {

  }
}// ChannelDetailFirstNoopListener
