/*
 * Forwards database change notifications to an AnniversaryTabListFragment. Only a change reported
 * with id 110 posts an empty message 0 to the fragment's handler. Every other id is only logged.
 */
package com.baidu.smartcalendar.widget;

import android.os.Handler;

import com.baidu.smartcalendar.db.HandlerObserver;
import com.baidu.smartcalendar.utils.LogUtil;

class AnniversaryDbObserver extends HandlerObserver {
	final AnniversaryTabListFragment fragment;
	
	AnniversaryDbObserver(AnniversaryTabListFragment fragment,
			Handler handler) {
		super(handler);
		this.fragment = fragment;
	}

	@Override
	public void onChangeFlags(boolean z, int id) {
		super.onChangeFlags(z, id);
		LogUtil.logDebug("AnniversaryTabListFragment", "smartcalendarDBObserver onChange -- " + id);
		// Other ids fall through without touching the fragment, so its list refreshes only through
		// the message posted here.
		if(id == 110){
			fragment.handler.sendEmptyMessage(0);
		}
	}
}
