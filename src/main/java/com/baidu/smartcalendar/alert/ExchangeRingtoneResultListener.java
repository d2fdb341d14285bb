package com.baidu.smartcalendar.alert;

import com.baidu.smartcalendar.db.ItemInfo;

class ExchangeRingtoneResultListener implements AccountSelectCallback {

	final ExchangeAlertEditFragment fragment;

	ExchangeRingtoneResultListener(ExchangeAlertEditFragment frag) {
		fragment = frag;
	}

	@Override
	public void onAccountPicked(ItemInfo res) {
		fragment.editFragment.accountNumber = res.number;
		fragment.editFragment.accountLabel = res.label;
		// Nothing else happens when the label matches the original and no change is recorded.
		if (!fragment.editFragment.originalLabel
				.equals(fragment.editFragment.accountLabel)
				|| fragment.editFragment.accountChanged != 0) {
			// The change flag is recomputed and the state refreshed only when the flag flips. If
			// it is already 1 and the label still differs, only the text is updated.
			if (fragment.editFragment.originalLabel
					.equals(fragment.editFragment.accountLabel)
					|| fragment.editFragment.accountChanged != 1) {
				fragment.editFragment.accountChanged = fragment.editFragment.originalLabel
						.equals(fragment.editFragment.accountLabel) ? 0 : 1;
				fragment.editFragment.updateAccountState();
			} else {
				fragment.accountView
						.setText(fragment.editFragment.accountLabel);
			}
		}
	}
}
