/*
 * Returns true for every touch, which consumes each event so the view it is set on never runs its
 * own touch handling.
 */
package com.baidu.smartcalendar.alert;

import android.view.MotionEvent;
import android.view.View;

class ExchangeEditTouchListener implements View.OnTouchListener {
	final ExchangeAlertEditFragment fragment;

	ExchangeEditTouchListener(ExchangeAlertEditFragment frag) {
		fragment = frag;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
