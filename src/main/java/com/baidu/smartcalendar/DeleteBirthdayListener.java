/*
 * Confirm handler on the birthday detail screen that deletes the shown event. On a positive result
 * it toasts success and closes the screen with a slide-out to the right. On failure it toasts and
 * leaves the screen open.
 */
package com.baidu.smartcalendar;

import android.view.View;
import android.widget.Toast;

import com.baidu.smartcalendar.db.CalendarDatabase;

class DeleteBirthdayListener implements View.OnClickListener {

    final BirthdayDetailActivity activity;
    final com.baidu.smartcalendar.widget.CustomDialog dialog;

    DeleteBirthdayListener(BirthdayDetailActivity activity, com.baidu.smartcalendar.widget.CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (CalendarDatabase.getInstance(activity).deleteBirthday(activity.event) > 0) {
            Toast.makeText(activity, activity.getString(R.string.anniversary_detail_delete_success), Toast.LENGTH_SHORT).show();
            activity.finish();
            activity.overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
        } else {
            Toast.makeText(activity, activity.getString(R.string.anniversary_detail_delete_failed), Toast.LENGTH_SHORT).show();
        }
    }
}
