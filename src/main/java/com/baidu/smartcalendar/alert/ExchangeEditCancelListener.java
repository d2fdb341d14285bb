/*
 * Click handler that only dismisses its dialog, leaving the Exchange edit fragment and its fields
 * as they are.
 */
package com.baidu.smartcalendar.alert;

import android.view.View;

import com.baidu.smartcalendar.widget.CustomDialog;

class ExchangeEditCancelListener implements View.OnClickListener {
	final ExchangeAlertEditFragment fragment;
	final CustomDialog dialog;

	ExchangeEditCancelListener(ExchangeAlertEditFragment frag,
			CustomDialog dlg) {
		fragment = frag;
		dialog = dlg;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

	}

}
