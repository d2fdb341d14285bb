/*
 * On confirmation, closes the dialog, deletes the activity's event by its pid through the
 * activity's database helper, and reports the outcome in a toast.
 */
package com.baidu.smartcalendar.alert;

import android.view.View;
import android.widget.Toast;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.widget.CustomDialog;

class DeleteConfirmListener implements View.OnClickListener {

    final AlertDetailActivity activity;
    final CustomDialog dialog;

    DeleteConfirmListener(AlertDetailActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        int result = activity.dbHelper.deleteEvent(activity.event.getPid());
        // Any positive count counts as success: the activity finishes with a slide-out-right
        // transition. Zero or less keeps it open and shows the failure text.
        if (result > 0) {
            Toast.makeText(activity, activity.getString(R.string.alert_detail_delete_success),
                    Toast.LENGTH_SHORT).show();
            activity.finish();
            activity.overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
        } else {
            Toast.makeText(activity, activity.getString(R.string.alert_detail_delete_failed),
                    Toast.LENGTH_SHORT).show();
        }
    }

}
