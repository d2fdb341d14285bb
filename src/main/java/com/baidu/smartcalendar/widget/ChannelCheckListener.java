/*
 * Keeps stored state in step with a channel row's checkbox, acting only for channel ids 2 and 8.
 * Checking id 2 stores a copy of the row's interest, and checking id 8 sets the birthday-followed
 * preference. Unchecking id 2 deletes that interest when any focused interest of type 2 exists.
 * Unchecking id 8 clears the preference at once when no birthdays are stored, or else asks first
 * through a dialog whose buttons are ConfirmDeleteListener and CancelDeleteListener.
 */
package com.baidu.smartcalendar.widget;

import android.widget.CompoundButton;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.Channel;
import com.baidu.smartcalendar.db.UserInterest;
import com.baidu.smartcalendar.utils.AppPreferences;

class ChannelCheckListener implements CompoundButton.OnCheckedChangeListener{
    final ChannelListAdapter adapter;
    final Channel mChannel;
    final UserInterest interest;
    final MovieChannelHolder holder;

    ChannelCheckListener(ChannelListAdapter adapter, Channel mChannel, UserInterest interest, MovieChannelHolder holder) {
        this.adapter = adapter;
        this.mChannel = mChannel;
        this.interest = interest;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (mChannel.getId() == 2 && interest != null) {
                // The copy gets type 2 and 0L for its fourth constructor value, and is saved with
                // true, unlike the false used when ChannelResponseListener saves a fetched
                // interest.
                adapter.fragment.eventDao.addUserInterest(new UserInterest(2, interest.getId(), interest.getName(), 0L, interest.getUrlIcon(), interest.getUrlWeb()), true);
            }
            if (mChannel.getId() == 8) {
                AppPreferences.getInstance(adapter.fragment.getActivity()).setBirthdayFollowed(true);
            }
        } else {
            if (mChannel.getId() == 2) {
                if (adapter.fragment.eventDao.queryFocusedUserInterestByType(2, false).size() > 0) {
                    if (interest != null)
                        adapter.fragment.eventDao.deleteUserInterest(2, interest.getId());
                }
            }
            if (mChannel.getId() == 8) {
                if (CalendarDatabase.getInstance(adapter.fragment.getActivity()).getBirthdayCount() > 0) {
                    // The preference is left as is here; ConfirmDeleteListener clears it only
                    // after deletion succeeds, and CancelDeleteListener re-checks the box, which
                    // runs this method again with isChecked true.
                    final CustomDialog dialog = new CustomDialog(adapter.fragment.getActivity());
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setContentText("将删除所有纪念日，确定删除么？");
                    dialog.setRightButton(adapter.fragment.getString(R.string.alert_detail_delete_ok),
                            new ConfirmDeleteListener(this, dialog));
                    dialog.setLeftButton(adapter.fragment.getString(R.string.alert_detail_delete_cancel),
                            new CancelDeleteListener(this, dialog));
                    dialog.show();
                } else {
                    AppPreferences.getInstance(adapter.fragment.getActivity()).setBirthdayFollowed(false);
                }
            }
        }
    }
}
