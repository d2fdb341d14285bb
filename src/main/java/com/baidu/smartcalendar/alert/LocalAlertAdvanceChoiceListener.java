/*
 * Handles a choice from the advance-reminder list: a preset string is shown directly in the
 * owner's advanceView, while the user-define entry opens a custom-time dialog in mode 0 whose
 * result LocalAlertCustomTimeListener writes back.
 */
package com.baidu.smartcalendar.alert;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.widget.AdvanceAlertSetDialog;

/**
 * 提前提醒选择回调
 */
class LocalAlertAdvanceChoiceListener implements TimeSelectListener {
    final LocalAlertEditFragment owner;
    LocalAlertAdvanceChoiceListener(LocalAlertEditFragment rHS) {
        owner = rHS;
    }

    @Override
    public void onTimeSelected(String s) {
        // Matched against the localized alert_edit_user_define text, so the string passed in must
        // come from the same resources.
        if(s.equals(owner.getResources().getString(R.string.alert_edit_user_define))){
            AdvanceAlertSetDialog advancedialog = AdvanceAlertSetDialog.newInstance(0);
            advancedialog.setListener(new LocalAlertCustomTimeListener(this));
            advancedialog.show(owner.getFragmentManager(), "");
        }else{
            owner.advanceView.setText(s);
        }
    }
}
