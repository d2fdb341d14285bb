/*
 * Deletes a repeating local event according to the option row clicked, identified by the Integer
 * layout id in the view's tag. Each recognized id maps to a scope value for
 * CalendarDatabase.deleteLocalRepeatEvent. The selected flag separates a recognized choice from no
 * choice, and deleted carries the database result into the toast.
 */
package com.baidu.smartcalendar.alert;

import android.view.View;
import android.widget.Toast;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.widget.CustomDialog;

/**
 * 闹钟删除选项列表回调
 */
class LocalAlertDeleteOptionListener implements View.OnClickListener {
    final LocalAlertEditFragment owner;
    final CustomDialog dialog;

    LocalAlertDeleteOptionListener(LocalAlertEditFragment fragment, CustomDialog customdialog) {
        this.owner = fragment;
        dialog = customdialog;
    }

    @Override
    public void onClick(View view) {
        // Starts true; each path that finds no usable choice clears it.
        boolean selected = true;
        boolean deleted;
        if (view.getTag() == null) {
            deleted = false;
            selected = false;
        } else {
            try {
                // A tag that is not an Integer throws ClassCastException here, which is caught
                // below.
                switch ((Integer) view.getTag()) {
                    // Scope values passed: today row 0, rows after 2, all rows 1.
                    case R.id.ll_delete_today:
                        deleted = CalendarDatabase.getInstance(
                                owner.getActivity()).deleteLocalRepeatEvent(
                                        owner.event, 0);
                        break;

                    case R.id.ll_delete_after:
                        deleted = CalendarDatabase.getInstance(
                                owner.getActivity()).deleteLocalRepeatEvent(
                                        owner.event, 2);
                        break;

                    case R.id.ll_delete_all:
                        deleted = CalendarDatabase.getInstance(
                                owner.getActivity()).deleteLocalRepeatEvent(
                                        owner.event, 1);
                        break;

                    default:
                        deleted = false;
                        selected = false;
                        break;
                }
            } catch (Exception exception) {
                deleted = false;
                selected = false;
            }
        }
        // Only a recognized choice closes the dialog; otherwise it stays open with the unselected
        // toast so another option can be picked.
        if (selected) {
            dialog.dismiss();
            if (deleted){
                Toast.makeText(owner.getActivity(),
                        owner.getString(R.string.alert_detail_delete_success),
                        Toast.LENGTH_SHORT).show();
                // On success the activity finishes with its default transition.
                owner.getActivity().finish();
            }else{
                Toast.makeText(owner.getActivity(),
                        owner.getString(R.string.alert_detail_delete_failed),
                        Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(owner.getActivity(),
                    owner.getActivity().getString(R.string.alert_detail_delete_unselected),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
