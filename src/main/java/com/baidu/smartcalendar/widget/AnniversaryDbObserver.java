package com.baidu.smartcalendar.widget;

import android.os.Handler;

import com.baidu.smartcalendar.db.SmartcalendarDBObserver;
import com.baidu.smartcalendar.utils.LogUtil;

/**
 * Forwards database changes with id 110 to the fragment's handler as message 0. Other ids are only
 * logged.
 */
class AnniversaryDbObserver extends SmartcalendarDBObserver {
	final AnniversaryTabListFragment fragment;
	
	AnniversaryDbObserver(AnniversaryTabListFragment fragment,
			Handler handler) {
		super(handler);
		this.fragment = fragment;
	}

	@Override
	public void onChange(boolean z, int id) {
		super.onChange(z, id);
		LogUtil.debug("AnniversaryTabListFragment", "smartcalendarDBObserver onChange -- " + id);
		if(id == 110){
			fragment.handler.sendEmptyMessage(0);
		}
	}
}
