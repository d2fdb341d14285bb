/*
 * Copies a picked calendar account into editFragment and decides how much of the editor to
 * refresh.
 */
package com.baidu.smartcalendar.alert;

import com.baidu.smartcalendar.db.ItemInfo;

class ExchangeRingtoneResultListener implements AccountSelectCallback {

	final ExchangeAlertEditFragment fragment;

	ExchangeRingtoneResultListener(ExchangeAlertEditFragment frag) {
		fragment = frag;
	}

	@Override
	public void onAccountPicked(ItemInfo res) {
		fragment.editFragment.calendarIndex = res.number;
		fragment.editFragment.calendarName = res.label;
		// Crossing between the default calendar and any other recomputes accountType (0 default, 1
		// other) and calls updateEditor; picking a non-default calendar while already at type 1
		// only relabels accountView; the default while at type 0 changes nothing further.
		if (!fragment.editFragment.defaultCalendarName
				.equals(fragment.editFragment.calendarName)
				|| fragment.editFragment.accountType != 0) {
			if (fragment.editFragment.defaultCalendarName
					.equals(fragment.editFragment.calendarName)
					|| fragment.editFragment.accountType != 1) {
				fragment.editFragment.accountType = fragment.editFragment.defaultCalendarName
						.equals(fragment.editFragment.calendarName) ? 0 : 1;
				fragment.editFragment.updateEditor();
			} else {
				fragment.accountView
						.setText(fragment.editFragment.calendarName);
			}
		}
	}
}
