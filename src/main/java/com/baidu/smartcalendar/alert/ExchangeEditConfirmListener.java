/*
 * On confirm, closes the dialog, hides the fragment's keyboard and broadcasts the internal
 * fragment-finish action; setPackage limits delivery to receivers in this app's own package.
 */
package com.baidu.smartcalendar.alert;

import android.content.Intent;
import android.view.View;

import com.baidu.smartcalendar.widget.CustomDialog;

class ExchangeEditConfirmListener implements View.OnClickListener {
	final ExchangeAlertEditFragment fragment;
	final CustomDialog dialog;

	ExchangeEditConfirmListener(ExchangeAlertEditFragment frag,
			CustomDialog dlg) {
		fragment = frag;
		dialog = dlg;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		fragment.hideKeyboard();
		Intent in = new Intent();
		in.setPackage(fragment.getActivity().getPackageName());
		in.setAction("com.baidu.smartcalendar.action_internal_fragment_finish");
		fragment.getActivity().sendBroadcast(in);
	}

}
