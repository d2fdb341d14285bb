/*
 * Opens a delete confirmation when an event row is long-pressed and wires the dialog's buttons to
 * the matching delete listeners. It first decides whether the event may be deleted at all: type -2
 * events only when the database reports them deletable. It then derives a dialog type and message
 * from the event's type, repeat state and sync id. Work alarms, marked by show flag 1, bypass that
 * and get either an options alarm dialog or a single-alarm dialog, depending on whether they have
 * an end time.
 */
package com.baidu.smartcalendar.widget.schedule;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.widget.CustomDialog;
import com.baidu.smartcalendar.widget.WorkAlarmDeleteDialog;
import com.baidu.smartcalendar.widget.schedule.item.EventItem;

class ScheduleItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final ScheduleListView listView;

    ScheduleItemLongClickListener(ScheduleListView listView) {
        this.listView = listView;
    }

    @SuppressWarnings({
        "unchecked", "rawtypes"
    })
    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        if (listView.getItemAtPosition(position) != null
                && listView.getItemAtPosition(position) instanceof EventItem) {
            int resourceId=R.string.schedulelist_alert_deleteone_msg;
            SCEvent event = ((EventItem) listView.getItemAtPosition(position)).event;
            // The sync id is looked up from the event's snooze time value and only matters for
            // type -2 events.
            String syncId=CalendarDatabase.getInstance(listView.getContext()).getSyncId(event.getSnoozeTime());
            if (event.getType() != -2 || CalendarDatabase.getInstance(listView.getContext()).isExchangeEventDeletable(event)) {
                // The resulting dialog types are as follows. For type -2, repeating events get 4
                // without a sync id and 3 with one, and non-repeating events get 1. For type 0,
                // repeating events get 3 and others 1. Any other type gets 2. The initial -1 never
                // reaches a dialog.
                int type=-1;
                if(event.getType() == -2){
                    boolean hasSyncId=false;
                    // A null sync id and an empty one both count as having none.
                    if(syncId!=null&&!syncId.equals("")){
                        hasSyncId=true;
                    }
                    if(event.isReminderActive()){
                        if(!hasSyncId){
                            type=4;
                            resourceId=R.string.delete_period_event;
                        }else{
                            type=3;
                            resourceId=R.string.delete_period_event;
                        }
                    }else{
                            type=1;
                            resourceId=R.string.schedulelist_alert_deleteone_msg;
                    }
                }else{
                    if(event.getType() == 0){
                        if (true == event.isReminderActive()) {
                            type=3;
                        }else{
                            type=1;
                        }
                    }else{
                        type=2;
                    }
                }

                if (1 == event.getShowFlag()) {
                    // 结束日期为0时需要选项删除(仅删除今日,删除从今日开始的所有)
                    if (0 == event.getEndTime()) {
                        WorkAlarmDeleteDialog dialog = new WorkAlarmDeleteDialog(
                                listView.getContext());
                        dialog.setRightButton(
                                listView.getContext().getString(R.string.ok),
                                new EventDeleteOkListener(this, position, dialog));
                        dialog.setLeftButton(
                                listView.getContext().getString(R.string.cancel),
                                new EventDeleteCancelListener(this, dialog));
                        dialog.show();
                    } else {
                        // A work alarm with an end time gets dialog type 1 and a fixed message.
                        // Its OK listener deletes with mode 1 whatever is tapped.
                        CustomDialog dialog = new CustomDialog(listView.getContext(), 1);
                        dialog.setContentText(listView.getContext().getString(R.string.schedulelist_alert_deleteone_alarm_msg));
                        dialog.setRightButton(
                                listView.getContext().getString(R.string.ok),
                                new EventDeleteSingleOkListener(this, position, dialog));
                        dialog.setLeftButton(
                                listView.getContext().getString(R.string.cancel),
                                new EventDeleteSingleCancelListener(this, dialog));
                        dialog.show();
                    }
                } else {
                    // The computed type and message are used only here; work alarms ignore them.
                    CustomDialog dialog = new CustomDialog(listView.getContext(), type);
                    dialog.setContentText(listView.getContext().getString(resourceId));
                    dialog.setRightButton(
                            listView.getContext().getString(R.string.ok),
                            new EventDeleteOptionsOkListener(this, position, dialog));
                    dialog.setLeftButton(
                            listView.getContext().getString(R.string.cancel),
                            new EventDeleteOptionsCancelListener(this, dialog));
                    dialog.show();
                }

            }
        }
        // Returning true for every row consumes the long press, even when no dialog appears.
        return true;
    }
}
