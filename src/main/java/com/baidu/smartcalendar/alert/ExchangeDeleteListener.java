/*
 * Deletes the event of the Exchange edit fragment when a delete-dialog option is clicked. An event
 * with an active reminder needs a scope, read from the clicked view's tag and passed to
 * deleteRepeatingEvent. Any other event goes through deleteSyncNormalEvent with no choice. A toast
 * reports the outcome, and only a successful delete finishes the activity.
 */
package com.baidu.smartcalendar.alert;

import android.view.View;
import android.widget.Toast;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.widget.CustomDialog;

class ExchangeDeleteListener implements View.OnClickListener {
	final ExchangeAlertEditFragment fragment;
	final CustomDialog dialog;

	ExchangeDeleteListener(ExchangeAlertEditFragment frag, CustomDialog dlg) {
		fragment = frag;
		dialog = dlg;
	}

	@Override
	public void onClick(View v) {
		// flag records whether a known scope was chosen; success records whether the database
		// reported the delete done.
		boolean flag = false;
		boolean success = false;
		if (fragment.event.isReminderActive()) {
			// The tag must be the Integer id of one of the three option rows; a null tag, an
			// unknown id or any thrown exception leaves flag false.
			if (v.getTag() == null) {
				flag = false;
			} else {
				try {
					// 0: today only, 2: this and later, 1: all occurrences
					switch ((Integer) v.getTag()) {
					case R.id.ll_delete_today:
						flag = true;
						if (CalendarDatabase.getInstance(fragment.getActivity())
								.deleteRepeatingEvent(fragment.event,
										0)) {
							success = true;
						} else {
							success = false;
						}
						break;
					case R.id.ll_delete_after:
						flag = true;
						if (CalendarDatabase.getInstance(fragment.getActivity())
								.deleteRepeatingEvent(fragment.event,
										2)) {
							success = true;
						} else {
							success = false;
						}
						break;
					case R.id.ll_delete_all:
						flag = true;
						if (CalendarDatabase.getInstance(fragment.getActivity())
								.deleteRepeatingEvent(fragment.event,
										1)) {
							success = true;
						} else {
							success = false;
						}
						break;
					default:
						flag = false;
						break;
					}
				} catch (Exception e) {
					flag = false;
				}
			}
			// With no valid scope the dialog stays open and the unselected message shows, so the
			// user can pick again.
			if (flag) {
				dialog.dismiss();
				if (success) {
					Toast.makeText(fragment.getActivity(),
							fragment.getString(R.string.alert_detail_delete_success),
							Toast.LENGTH_SHORT).show();
					fragment.getActivity().finish();
				} else {
					Toast.makeText(fragment.getActivity(),
							fragment.getString(R.string.alert_detail_delete_failed),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(
						fragment.getActivity(),
						fragment.getActivity().getString(
								R.string.alert_detail_delete_unselected),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			// Plain path: the dialog closes first, and a returned count above 0 counts as success.
			dialog.dismiss();
			if(CalendarDatabase.getInstance(fragment.getActivity()).deleteSyncNormalEvent(fragment.event) > 0) {
				Toast.makeText(fragment.getActivity(),
						fragment.getString(R.string.alert_detail_delete_success),
						Toast.LENGTH_SHORT).show();
				fragment.getActivity().finish();
			} else {
				Toast.makeText(fragment.getActivity(),
						fragment.getString(R.string.alert_detail_delete_failed),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
