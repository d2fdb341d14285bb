/*
 * Stores the selected value in the owner's repeatType before calling updateRepeatText, which
 * redraws the repeat label from that field.
 */
package com.baidu.smartcalendar.alert;

import com.baidu.smartcalendar.widget.OnValueSelectedListener;

/**
 * 闹钟重复时间选择模式回调
 */
class LocalAlertRepeatSelectListener implements OnValueSelectedListener {
    final LocalAlertEditFragment owner;
    LocalAlertRepeatSelectListener(LocalAlertEditFragment rHS) {
        owner = rHS;
    }

    @Override
    public void onValueSelected(int i) {
        owner.repeatType = i;
        owner.updateRepeatText();
    }
}
