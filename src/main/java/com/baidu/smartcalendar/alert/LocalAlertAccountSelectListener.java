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
        owner.mEventFragment.accountTest = info.number;
        owner.mEventFragment.label = info.label;
        // If nothing was changed and the label is back to the original, both the state and the
        // view stay as they are.
        if(owner.mEventFragment.changeState == 0 && owner.mEventFragment.originalLabel.equals(owner.mEventFragment.label)){
            return;
        }
        // Otherwise the state becomes 1 when the label differs from the original and 0 when it
        // matches, and refreshState redraws.
        if(owner.mEventFragment.changeState != 1 || owner.mEventFragment.originalLabel.equals(owner.mEventFragment.label)){
            int newState = 1;
            if(owner.mEventFragment.originalLabel.equals(owner.mEventFragment.label)){
                newState = 0;
            }
            owner.mEventFragment.changeState = newState;
            owner.mEventFragment.refreshState();
            return;
        }else{
            // The state is already 1 and the label still differs, so only the account text needs
            // updating.
            owner.accountView.setText(owner.mEventFragment.label);
            return;
        }
    }
}
