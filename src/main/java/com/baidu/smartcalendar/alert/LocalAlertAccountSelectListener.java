/*
 * Records the calendar chosen in the account dialog on the owner's editFragment, then reconciles
 * its accountType with whether the chosen label equals defaultCalendarName. Number and label are
 * stored first, so every comparison sees the new name.
 */
package com.baidu.smartcalendar.alert;

import com.baidu.smartcalendar.db.ItemInfo;

/**
 * 日历列表选择事件回调
 */
class LocalAlertAccountSelectListener implements AccountSelectCallback {
    final LocalAlertEditFragment owner;
    LocalAlertAccountSelectListener(LocalAlertEditFragment rHS) {
        owner = rHS;
    }

    @Override
    public void onAccountPicked(ItemInfo info) {
        owner.editFragment.calendarIndex = info.number;
        owner.editFragment.calendarName = info.label;
        // State 0 with the default label picked again: nothing is redrawn.
        if(owner.editFragment.accountType == 0 && owner.editFragment.defaultCalendarName.equals(owner.editFragment.calendarName)){
            return;
        }
        // Otherwise the state becomes 1 when the label differs from the original and 0 when it
        // matches, and updateEditor redraws.
        if(owner.editFragment.accountType != 1 || owner.editFragment.defaultCalendarName.equals(owner.editFragment.calendarName)){
            int newState = 1;
            if(owner.editFragment.defaultCalendarName.equals(owner.editFragment.calendarName)){
                newState = 0;
            }
            owner.editFragment.accountType = newState;
            owner.editFragment.updateEditor();
            return;
        }else{
            // State 1 with a non-default label: the state stays 1 and only the account text
            // changes; picking the default while in 1 drops to 0 instead.
            owner.accountView.setText(owner.editFragment.calendarName);
            return;
        }
    }
}
