/*
 * Handler for the birthday list. Message 0 reloads events, then notifies the adapter and updates
 * the empty view, an order that lets both see the freshly loaded list.
 */
package com.baidu.smartcalendar;

import android.os.Handler;
import android.os.Message;

class BirthdayListHandler extends Handler {
  final BirthdayListActivity activity;

  BirthdayListHandler(BirthdayListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 0: {
        activity.loadEvents();
        activity.adapter.notifyDataSetChanged();
        activity.updateEmptyView();
      }
      break;
    }
  }
}// BirthdayListHandler
