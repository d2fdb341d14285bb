/*
 * Runs the delete after the user confirms. It closes the dialog, deletes the fragment's event by
 * its pid, and reports the outcome with a toast. Only on success does it leave the screen with a
 * slide-out animation.
 */
package com.baidu.smartcalendar.alert;

import android.view.View;
import android.widget.Toast;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.widget.CustomDialog;

/**
 * 闹钟删除提醒是否删除的确认回调
 */
class LocalAlertDeleteConfirmListener implements View.OnClickListener {
    final LocalAlertEditFragment owner;
    final CustomDialog dialog;

    LocalAlertDeleteConfirmListener(LocalAlertEditFragment fragment, CustomDialog customdialog) {
        this.owner = fragment;
        dialog = customdialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // Success means deleteEvent reported more than zero; zero or less keeps the screen open
        // with the failure toast.
        if (owner.database.deleteEvent(owner.event.getPid()) > 0) {
            Toast.makeText(owner.getActivity(),
                    owner.getString(R.string.alert_detail_delete_success),
                    Toast.LENGTH_SHORT).show();
            owner.getActivity().finish();
            // Called right after finish so the slide-out replaces the default exit transition.
            owner.getActivity().overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
        } else {
            Toast.makeText(owner.getActivity(),
                    owner.getString(R.string.alert_detail_delete_failed),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
