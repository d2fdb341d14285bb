/*
 * Dismisses its dialog on click and nothing more; the Exchange edit fragment it holds is left
 * untouched.
 */
package com.baidu.smartcalendar.alert;

import android.view.View;

import com.baidu.smartcalendar.widget.CustomDialog;

class ExchangeEditDismissListener implements View.OnClickListener {
	final ExchangeAlertEditFragment fragment;
	final CustomDialog dialog;

	ExchangeEditDismissListener(ExchangeAlertEditFragment frag,
			CustomDialog dlg) {
		fragment = frag;
		dialog = dlg;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
