/*
 * Database observer for the birthday list. After the base class handles a change it logs the
 * flags, and only flag value 110 posts message 0 to the activity's handler, which reloads the list
 * on that handler's thread.
 */
package com.baidu.smartcalendar;

import android.os.Handler;

import com.baidu.smartcalendar.db.HandlerObserver;
import com.baidu.smartcalendar.utils.LogUtil;

class BirthdayListDbObserver extends HandlerObserver {

  final BirthdayListActivity activity;

  BirthdayListDbObserver(BirthdayListActivity activity, Handler handler) {
    super(handler);
    this.activity = activity;
  }

  @Override
  public void onChangeFlags(boolean selfChange, int flags) {
    super.onChangeFlags(selfChange, flags);
    LogUtil.logInfo("BirthdayListActivity", "smartcalendarDBObserver onChange -- " + flags);
    if (flags == 110) {
      activity.handler.sendEmptyMessage(0);
    }
  }
}// BirthdayListDbObserver
