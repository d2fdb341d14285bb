/*
 * Loading callback of the birthdays screen. It fills the shared birthdays list, sorts it by
 * BirthdayFriend's natural order, then refreshes the adapter and the selection state.
 */
package com.baidu.smartcalendar;

import com.baidu.smartcalendar.renn.model.BirthdayCallback;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Shows the friends' birthdays once they are loaded and enables the import button that reload()
 * disabled.
 */
class RennBirthdayDataListener implements BirthdayCallback {

    final RennBirthdayListActivity activity;

    RennBirthdayDataListener(RennBirthdayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(ArrayList friendList) {
        activity.hideLoading();
        // Clearing first keeps a reload from adding duplicates to the earlier list.
        activity.birthdays.clear();
        activity.birthdays.addAll(friendList);
        Collections.sort(activity.birthdays);
        activity.adapter.notifyDataSetChanged();
        activity.updateSelectionState();
        activity.bottomLayout.setEnabled(true);
    }

    @Override
    public void onEmpty() {
        // The list keeps its previous contents, and bottomLayout is not enabled here.
        activity.hideLoading();
        activity.updateSelectionState();
    }
}
