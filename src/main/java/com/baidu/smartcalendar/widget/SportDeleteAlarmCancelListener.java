/*
 * Only dismisses the dialog it holds when clicked; the fragment reference is kept but never read,
 * so cancelling deletes nothing.
 */
package com.baidu.smartcalendar.widget;

import android.view.View;

/**
 * Closes the dialog and does nothing else.
 */
class SportDeleteAlarmCancelListener implements View.OnClickListener {
	final SportFragment fragment;
	final CustomDialog dialog;
	
	SportDeleteAlarmCancelListener(SportFragment fragment, CustomDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
