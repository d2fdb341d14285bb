/*
 * Click handler that only dismisses its dialog, leaving the local edit fragment and its fields
 * unchanged.
 */
package com.baidu.smartcalendar.alert;

import android.view.View;

import com.baidu.smartcalendar.widget.CustomDialog;

class LocalEditCancelListener implements View.OnClickListener {
	final LocalAlertEditFragment fragment;
	final CustomDialog dialog;

	LocalEditCancelListener(LocalAlertEditFragment frag, CustomDialog dlg) {
		fragment = frag;
		dialog = dlg;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

	}

}
