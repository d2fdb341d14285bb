/*
 * Consumes every touch by returning true, so the view it is set on gets no touch handling of its
 * own.
 */
package com.baidu.smartcalendar.alert;

import android.view.MotionEvent;
import android.view.View;

class LocalTouchListener implements View.OnTouchListener {
	final LocalAlertEditFragment fragment;

	LocalTouchListener(LocalAlertEditFragment frag) {
		fragment = frag;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
