/*
 * Handles the "no" button of the unfollow confirmation. It only closes the dialog, so the interest
 * stays followed.
 */
package com.baidu.smartcalendar.widget;

import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
	final InterestListAdapter adapter;
	final CustomDialog customDialog;
	CancelDialogClickListener(InterestListAdapter adapter, CustomDialog customDialog) {
		this.adapter = adapter;
		this.customDialog = customDialog;
	}

	@Override
	public void onClick(final View v) {
		customDialog.dismiss();
	}
}
