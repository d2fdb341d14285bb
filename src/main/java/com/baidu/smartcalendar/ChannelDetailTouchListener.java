/*
 * A touch on the view collapses the filter when it is expanded. Returning false leaves the event
 * unconsumed, so normal scrolling and clicks still happen.
 */
package com.baidu.smartcalendar;

import android.view.MotionEvent;
import android.view.View;

class ChannelDetailTouchListener implements View.OnTouchListener {
  final ChannelDetailGridActivity activity;

  ChannelDetailTouchListener(ChannelDetailGridActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (this.activity.filterExpanded) {
      this.activity.collapseFilter();
    }
    return false;
  }
}// ChannelDetailTouchListener
