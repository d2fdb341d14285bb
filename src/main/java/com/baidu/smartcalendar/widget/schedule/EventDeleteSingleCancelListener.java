/*
 * Closes the single-alarm delete dialog on cancel, leaving the alarm in place.
 */
package com.baidu.smartcalendar.widget.schedule;

import android.view.View;

import com.baidu.smartcalendar.widget.CustomDialog;

class EventDeleteSingleCancelListener implements View.OnClickListener {

    /**
     * The dialog this button belongs to; the listener holds it only so it can dismiss it.
     */
    final CustomDialog dialog;

    final ScheduleItemLongClickListener parentListener;

    EventDeleteSingleCancelListener(ScheduleItemLongClickListener listener, CustomDialog dialog) {
        this.parentListener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
