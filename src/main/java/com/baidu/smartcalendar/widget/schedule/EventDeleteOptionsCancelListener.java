/*
 * Closes the delete-options dialog for an ordinary, repeating or synced event when the user taps
 * cancel, deleting nothing.
 */
package com.baidu.smartcalendar.widget.schedule;

import android.view.View;

import com.baidu.smartcalendar.widget.CustomDialog;

class EventDeleteOptionsCancelListener implements View.OnClickListener {

    final ScheduleItemLongClickListener parentListener;

    final CustomDialog dialog;

    EventDeleteOptionsCancelListener(ScheduleItemLongClickListener listener, CustomDialog dialog) {
        this.parentListener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
