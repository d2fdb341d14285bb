/*
 * Deletes the sport alert's event by pid once the user confirms, closing the dialog first and
 * reporting the result with a toast.
 */
package com.baidu.smartcalendar.alert;

import android.view.View;
import android.widget.Toast;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.widget.CustomDialog;

/**
 * 删除运动提醒的确认回调
 */
class SportAlertDeleteConfirmListener implements View.OnClickListener {
    final SportRelatedAlertEditFragment fragment;
    final CustomDialog dialog;

    SportAlertDeleteConfirmListener(SportRelatedAlertEditFragment fragment, CustomDialog customdialog) {
        this.fragment = fragment;
        dialog = customdialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // A count above zero from deleteEvent means success and ends the activity with a
        // slide-out; otherwise it stays open with the failure toast.
        if (fragment.database.deleteEvent(fragment.event.getPid()) > 0) {
            Toast.makeText(fragment.getActivity(),
                    fragment.getString(R.string.alert_detail_delete_success),
                    Toast.LENGTH_SHORT).show();
            fragment.getActivity().finish();
            fragment.getActivity().overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
        } else {
            Toast.makeText(fragment.getActivity(),
                    fragment.getString(R.string.alert_detail_delete_failed),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
