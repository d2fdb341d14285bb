/*
 * Deletes the shown event in one of two ways, chosen by the event's isReminderActive. When that is
 * true, the clicked option's tag picks a scope code for deleteRepeatingEvent, using the same
 * id-to-code mapping as the local delete options (0, 2 and 1). Otherwise the single event is
 * removed with deleteSyncNormalEvent and the tag is never read. Each path toasts the outcome and
 * finishes the activity only on success.
 */
package com.baidu.smartcalendar.alert;

import android.view.View;
import android.widget.Toast;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.widget.CustomDialog;

class ExchangeDetailDeleteListener implements View.OnClickListener{

    final ExchangeAlertDetailActivity activity;
    final CustomDialog dialog;
    
    ExchangeDetailDeleteListener(ExchangeAlertDetailActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        boolean hasChoice = false;
        if (activity.event.isReminderActive()) {
            boolean deletedData = false;
            try {

                // A missing or non-Integer tag throws during unboxing and is caught, leaving
                // hasChoice false, so the unselected toast shows and the dialog stays open.
                switch ((Integer) v.getTag()) {
                    case R.id.ll_delete_today: // 仅删除今日事件
                        hasChoice = true;
                        if (CalendarDatabase.getInstance(activity).deleteRepeatingEvent(
                                activity.event, 0)) {
                            deletedData = true;
                        } else {
                            deletedData = false;
                        }
                        break;
                    // As in the local delete listener, the later option passes 2 and the all
                    // option passes 1.
                    case R.id.ll_delete_after: // 删除将来事件
                        hasChoice = true;
                        if (CalendarDatabase.getInstance(activity).deleteRepeatingEvent(
                                activity.event, 2)) {
                            deletedData = true;
                        } else {
                            deletedData = false;
                        }
                        break;
                    case R.id.ll_delete_all: // 删除所有事件
                        hasChoice = true;
                        if (CalendarDatabase.getInstance(activity).deleteRepeatingEvent(
                                activity.event, 1)) {
                            deletedData = true;
                        } else {
                            deletedData = false;
                        }
                        break;
                }
            } catch (Exception e) {
                deletedData = false;
            }

            if (hasChoice) {
                dialog.dismiss();

                if (deletedData) {
                    Toast.makeText(activity, activity.getString(R.string.alert_detail_delete_success),
                            Toast.LENGTH_SHORT).show();
                    activity.finish();
                } else {
                    Toast.makeText(activity, activity.getString(R.string.alert_detail_delete_failed),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, activity.getString(R.string.alert_detail_delete_unselected),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            // On this path the dialog closes before the delete runs, so any failure toast appears
            // with the dialog already gone.
            dialog.dismiss();
            int result = CalendarDatabase.getInstance(activity).deleteSyncNormalEvent(activity.event);
            // A positive row count means success; zero or a negative value shows the failure toast
            // and keeps the activity open.
            if (result > 0) {
                Toast.makeText(activity, activity.getString(R.string.alert_detail_delete_success),
                        Toast.LENGTH_SHORT).show();
                activity.finish();
            } else {
                Toast.makeText(activity, activity.getString(R.string.alert_detail_delete_failed),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
