/*
 * Closes the dialog it was built with when its button is clicked, for a dialog shown by the
 * Exchange detail activity.
 */
package com.baidu.smartcalendar.alert;

import android.view.View;

import com.baidu.smartcalendar.widget.CustomDialog;

class ExchangeDetailDismissListener implements View.OnClickListener {
	final ExchangeAlertDetailActivity activity;
	final CustomDialog dialog;

	ExchangeDetailDismissListener(ExchangeAlertDetailActivity context,
			CustomDialog dlg) {
		activity = context;
		dialog = dlg;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
