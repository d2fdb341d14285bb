/*
 * Handles a pick from the reminder-advance list of the Exchange edit fragment. A preset label goes
 * straight into advanceView. The user-defined entry is matched by its resource string and opens an
 * AdvanceAlertSetDialog instead, whose result returns through ExchangeCustomTimeListener.
 */
package com.baidu.smartcalendar.alert;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.widget.AdvanceAlertSetDialog;

class ExchangeAdvanceSelectListener implements TimeSelectListener {
	final ExchangeAlertEditFragment fragment;

	ExchangeAdvanceSelectListener(ExchangeAlertEditFragment frag) {
		fragment = frag;
	}

	@Override
	public void onTimeSelected(String time) {
		if (time.equals(fragment.getResources().getString(
				R.string.alert_edit_user_define))) {
			AdvanceAlertSetDialog dialog = AdvanceAlertSetDialog
					.newInstance(0);
			dialog.setListener(new ExchangeCustomTimeListener(this));
			dialog.show(fragment.getFragmentManager(), ""/* tag */);
		} else {
			fragment.advanceView.setText(time);
		}
	}

}
