/*
 * Confirm button of the unfollow dialog: it disables the interest, deletes it from the database by
 * type and id, updates the follow button that opened the dialog, closes the dialog and redraws the
 * list.
 */
package com.baidu.smartcalendar.widget;

import android.view.View;
import android.widget.Button;

import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.UserInterest;

class InterestUnfollowConfirmListener implements
        View.OnClickListener {

    final MyInterestFragment fragment;
    final UserInterest channel;
    final View button;
    final CustomDialog dialog;

    InterestUnfollowConfirmListener(MyInterestFragment fragment, UserInterest channel,
                             View button, CustomDialog dialog) {
        this.fragment = fragment;
        this.channel = channel;
        this.button = button;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The flag is cleared before updateFollowButton runs, so the button is drawn for the
        // unfollowed state.
        channel.setEnabled(false);
        CalendarDatabase.getInstance(fragment.getActivity()).deleteUserInterest(
                channel.getType(), channel.getId());
        fragment.updateFollowButton((Button) button, channel);
        dialog.dismiss();
        fragment.interestAdapter.notifyDataSetChanged();
    }

}
