/*
 * Closes the work-alarm delete dialog without deleting anything when its cancel button is tapped.
 */
package com.baidu.smartcalendar.widget.schedule;

import android.view.View;

import com.baidu.smartcalendar.widget.WorkAlarmDeleteDialog;

class EventDeleteCancelListener implements View.OnClickListener {

    /**
     * The dialog this listener dismisses; it is the same dialog the OK listener works with.
     */
    final WorkAlarmDeleteDialog dialog;

    final ScheduleItemLongClickListener parentListener;

    EventDeleteCancelListener(ScheduleItemLongClickListener listener, WorkAlarmDeleteDialog dialog) {
        this.parentListener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
