package com.baidu.smartcalendar.widget;

import android.view.View;

/**
 * Closes the dialog and does nothing else.
 */
class CancelDialogClickListener3 implements View.OnClickListener {
	final SportFragment fragment;
	final CustomDialog dialog;
	
	CancelDialogClickListener3(SportFragment fragment, CustomDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
