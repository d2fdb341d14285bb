/*
 * Handles OK in the dialog shown for a work alarm that has an end time. It deletes the alarm at
 * the saved list position with mode 1, the mode the multi-option alarm dialog uses for its
 * all-from-today choice, then closes the dialog. If the database call throws, the dialog stays
 * open and a toast is shown instead.
 */
package com.baidu.smartcalendar.widget.schedule;

import android.view.View;
import android.widget.Toast;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.widget.CustomDialog;
import com.baidu.smartcalendar.widget.schedule.item.EventItem;

class EventDeleteSingleOkListener implements View.OnClickListener {

    final ScheduleItemLongClickListener parentListener;
    final int position;
    final CustomDialog dialog;

    EventDeleteSingleOkListener(ScheduleItemLongClickListener listener, int position, CustomDialog dialog) {
        this.parentListener = listener;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        boolean closeDialog = true;
        if (parentListener.listView.getItemAtPosition(position) != null
                && parentListener.listView.getItemAtPosition(position) instanceof EventItem) {
            SCEvent event = ((EventItem) parentListener.listView.getItemAtPosition(position)).event;
            // Unlike the multi-option listener, this one never reads the view's tag, and the
            // delete mode is fixed at 1.
            try {
                // 删除从今天开始的所有的闹钟
                CalendarDatabase.getInstance(parentListener.listView.getContext()).deleteSingleAlarm(event,
                        1);

            } catch (Exception e) {
                closeDialog = false;
            }
        }
        if (closeDialog) {
            dialog.dismiss();
        } else {
            Toast.makeText(parentListener.listView.getContext(),
                    parentListener.listView.getContext().getString(R.string.alert_detail_delete_unselected),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
