/*
 * Handles OK in the work-alarm delete dialog. It reads the list item at the saved position again,
 * and if that item is an EventItem, it deletes either only today's alarm or every alarm from today
 * on, depending on the option named by the tapped view's tag. After a deletion, or when no event
 * is found, the dialog closes. An unknown tag or a thrown exception keeps the dialog open and
 * shows a toast asking the user to choose.
 */
package com.baidu.smartcalendar.widget.schedule;

import android.view.View;
import android.widget.Toast;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.widget.WorkAlarmDeleteDialog;
import com.baidu.smartcalendar.widget.schedule.item.EventItem;

class EventDeleteOkListener implements View.OnClickListener {

    final ScheduleItemLongClickListener parentListener;
    final int position;
    final WorkAlarmDeleteDialog dialog;

    EventDeleteOkListener(ScheduleItemLongClickListener listener, int position, WorkAlarmDeleteDialog dialog) {
        this.parentListener = listener;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        boolean closeDialog = true;
        // The item is looked up again at click time, so it is whatever occupies this position now.
        // A row that is not an event skips deletion but still closes the dialog.
        if (parentListener.listView.getItemAtPosition(position) != null
                && parentListener.listView.getItemAtPosition(position) instanceof EventItem) {
            SCEvent event = ((EventItem) parentListener.listView.getItemAtPosition(position)).event;
            try {
                // The tag is unboxed to an int, so a missing tag throws here, and the catch below
                // sends it to the toast path.
                switch ((Integer) v.getTag()) {
                    case R.id.ll_delete_workalarm_today:
                        // 删除当天的闹钟
                        CalendarDatabase.getInstance(parentListener.listView.getContext()).deleteSingleAlarm(event,
                                0);
                        break;
                    case R.id.ll_delete_workalarm_all:
                        // 删除从今天开始的所有的闹钟
                        CalendarDatabase.getInstance(parentListener.listView.getContext()).deleteSingleAlarm(event,
                                1);
                        break;
                    default:
                        closeDialog = false;
                        break;
                }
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
