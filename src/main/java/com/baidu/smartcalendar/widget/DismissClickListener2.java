package com.baidu.smartcalendar.widget;

import android.view.View;

/**
 * Closes the dialog and does nothing else.
 */
class DismissClickListener2 implements View.OnClickListener {
	final SportFragment fragment;
	final CustomDialog dialog;
	
	DismissClickListener2(SportFragment fragment, CustomDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
