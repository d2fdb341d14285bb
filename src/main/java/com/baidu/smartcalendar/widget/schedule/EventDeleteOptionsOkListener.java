/*
 * Carries out the delete chosen in the options dialog that a long press opens for a non-work-alarm
 * event. On OK it reads the EventItem at the saved position again and picks a database call from
 * two facts: whether the event type is -2, and whether isReminderActive is set, which these
 * branches treat as a repeating series. For repeating events, the tapped option's tag chooses
 * between this occurrence, this one and later ones, or the whole series; other events are deleted
 * outright. A missing or unknown option, or an exception, leaves the dialog open with a toast;
 * otherwise the dialog is dismissed.
 */
package com.baidu.smartcalendar.widget.schedule;

import android.view.View;
import android.widget.Toast;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.utils.LogUtil;
import com.baidu.smartcalendar.widget.CustomDialog;
import com.baidu.smartcalendar.widget.schedule.item.EventItem;

class EventDeleteOptionsOkListener implements View.OnClickListener {

    final ScheduleItemLongClickListener parentListener;
    final int position;
    final CustomDialog dialog;

    EventDeleteOptionsOkListener(ScheduleItemLongClickListener listener, int position, CustomDialog dialog) {
        this.parentListener = listener;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // closeDialog starts true, so every path that deletes closes the dialog. So does the case
        // where the position no longer holds an EventItem. Only the failure branches clear it.
        boolean closeDialog = true;
        if (parentListener.listView.getItemAtPosition(position) != null
                && parentListener.listView.getItemAtPosition(position) instanceof EventItem) {
            SCEvent event = ((EventItem) parentListener.listView.getItemAtPosition(position)).event;
            // Type -2 events, which the item click listener opens with the exchange detail dialog,
            // use the sync-aware delete calls.
            if (event.getType() == -2) {
                // 周期性日程区分 本次,以后,全部
                if (true == event.isReminderActive()) {
                    // Without a tag no option was chosen, so the dialog stays open and the toast
                    // asks for a choice.
                    if (v.getTag() != null) {
                        try {
                            // The mode numbers follow the database call, not the order of the
                            // buttons: today passes 0, after passes 2, and all passes 1.
                            switch ((Integer) v.getTag()) {
                                case R.id.ll_delete_today:
                                    // 删除当前的日程
                                    CalendarDatabase.getInstance(parentListener.listView.getContext()).deleteRepeatingEvent(
                                            event,
                                            0);
                                    LogUtil.logInfo("ScheduleListView", "delete only this event");
                                    break;
                                case R.id.ll_delete_after:
                                    // 删除从今天开始的所有的日程
                                    CalendarDatabase.getInstance(parentListener.listView.getContext()).deleteRepeatingEvent(
                                            event,
                                            2);
                                    LogUtil.logInfo("ScheduleListView", "delete later events");
                                    break;
                                case R.id.ll_delete_all:
                                    // 删除该系列的日程(周期性日程)
                                    CalendarDatabase.getInstance(parentListener.listView.getContext()).deleteRepeatingEvent(
                                            event,
                                            1);
                                    LogUtil.logInfo("ScheduleListView", "delete all period events");
                                    break;
                                default:
                                    closeDialog = false;
                                    break;
                            }
                        } catch (Exception e) {
                            closeDialog = false;
                        }
                    } else {
                        closeDialog = false;
                    }
                } else {
                    // 单独的日程,直接删除
                    CalendarDatabase.getInstance(
                            parentListener.listView.getContext()).deleteSyncNormalEvent(event);
                }

            } else if (true == event.isReminderActive()) {
                // Repeating events of other types use deleteLocalRepeatEvent with the same 0/2/1
                // mapping. Here a null tag fails the unboxing and lands in the catch, which also
                // gives the toast.
                try {
                    switch ((Integer) v.getTag()) {
                        case R.id.ll_delete_today:
                            // 删除当前
                            CalendarDatabase.getInstance(parentListener.listView.getContext()).deleteLocalRepeatEvent(event,
                                    0);
                            break;
                        case R.id.ll_delete_after:
                            // 删除从今天开始的所有的事件
                            CalendarDatabase.getInstance(parentListener.listView.getContext()).deleteLocalRepeatEvent(event,
                                    2);
                            break;
                        case R.id.ll_delete_all:
                            // 删除该系列
                            CalendarDatabase.getInstance(parentListener.listView.getContext()).deleteLocalRepeatEvent(event,
                                    1);
                            break;
                        default:
                            closeDialog = false;
                            break;
                    }

                } catch (Exception e) {
                    closeDialog = false;
                }

            } else {
                // Type 0 rows are removed by their pid alone, while every other non-repeating type
                // passes the whole event to deleteSyncEvent.
                if (event.getType() == 0) {
                    // 普通日程，直接删除
                    CalendarDatabase.getInstance(parentListener.listView.getContext()).deleteEvent(event.getPid());
                } else {
                    // 同步日程，直接删除
                    CalendarDatabase.getInstance(parentListener.listView.getContext()).deleteSyncEvent(event);
                }

            }
        }
        // A failed or missing choice keeps the dialog up so the user can pick again. Both cases
        // show the same toast text.
        if (closeDialog) {
            dialog.dismiss();
        } else {
            Toast.makeText(parentListener.listView.getContext(),
                    parentListener.listView.getContext().getString(R.string.alert_detail_delete_unselected),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
