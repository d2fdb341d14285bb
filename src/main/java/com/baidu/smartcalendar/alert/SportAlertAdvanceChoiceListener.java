/*
 * Handles an advance-reminder choice for the sport alert editor: a preset string goes straight
 * into the fragment's advanceView, while the localized user-define entry opens
 * AdvanceAlertSetDialog in mode 1 and lets SportAlertCustomTimeListener write the custom value
 * back.
 */
package com.baidu.smartcalendar.alert;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.widget.AdvanceAlertSetDialog;

/**
 * 提前提醒选择回调
 */
class SportAlertAdvanceChoiceListener implements TimeSelectListener {
    final SportRelatedAlertEditFragment fragment;

    SportAlertAdvanceChoiceListener(SportRelatedAlertEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTimeSelected(String s) {
        if (s.equals(fragment.getResources().getString(R.string.alert_edit_user_define))){
            AdvanceAlertSetDialog advancealertsetdialog = AdvanceAlertSetDialog.newInstance(1);
            advancealertsetdialog.setListener(new SportAlertCustomTimeListener(this));
            advancealertsetdialog.show(fragment.getFragmentManager(), "");
        }else{
            fragment.advanceView.setText(s);
        }
    }
}
