/*
 * Handles the "yes" button of the unfollow confirmation built by InterestListAdapter. It disables
 * the interest and deletes it from the database by type and id. It then redraws the tapped follow
 * button, closes the dialog and refreshes the list. setEnabled(false) must come before
 * bindFollowButton so the button shows the unfollowed state.
 */
package com.baidu.smartcalendar.widget;

import android.view.View;
import android.widget.Button;

import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.UserInterest;

class ConfirmCancelClickListener implements View.OnClickListener {
	final InterestListAdapter adapter;
	final UserInterest interest;
	final View button;
	final CustomDialog customDialog;

	ConfirmCancelClickListener(InterestListAdapter adapter, UserInterest interest, View button, CustomDialog customDialog) {
		this.adapter = adapter;
		this.interest = interest;
		this.button = button;
		this.customDialog = customDialog;
	}

	@Override
	public void onClick(View v) {
		interest.setEnabled(false);
		CalendarDatabase.getInstance(adapter.context).deleteUserInterest(
				interest.getType(), interest.getId());
		adapter.bindFollowButton((Button) button, interest);
		customDialog.dismiss();
		adapter.notifyDataSetChanged();
	}
}
