/*
 * Reacts to database change notifications delivered through the given handler. It reloads the
 * activity's events, refreshes the list adapter and updates the empty-state view, in that order.
 * The adapter and the empty check therefore see the new data.
 */
package com.baidu.smartcalendar;

import android.os.Handler;

import com.baidu.smartcalendar.db.HandlerObserver;
import com.baidu.smartcalendar.utils.LogUtil;

class AnniversaryDataObserver extends HandlerObserver {

    final AnniversaryDetailActivity activity;

    AnniversaryDataObserver(AnniversaryDetailActivity activity, Handler mHandler) {
        super(mHandler);
        this.activity = activity;
    }

    @Override
    public void onChangeFlags(boolean selfChange, int flags) {
        super.onChangeFlags(selfChange, flags);
        LogUtil.logInfo("AnniversaryTabListFragment", "smartcalendarDBObserver onChange -- " + flags);
        activity.loadEvents();
        activity.adapter.notifyDataSetChanged();
        activity.updateEmptyState();
    }
}
