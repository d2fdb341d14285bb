/*
 * When tapped, hides the error view and tells the fragment's channel loader it has finished; does
 * nothing if no loader is set.
 */
package com.baidu.smartcalendar.widget;

import android.view.View;

class ChannelCloseClickListener implements View.OnClickListener {
  final ChannelsFragment fragment;

  ChannelCloseClickListener(ChannelsFragment fragment) {
    this.fragment = fragment;
  }

  public void onClick(View view) {
    if (null != fragment.channelLoader) {
      fragment.errorView.setVisibility(View.INVISIBLE);
      fragment.channelLoader.onFinished();
    }
  }
}
