/*
 * Handles the confirm button of the delete-all dialog raised by ChannelCheckListener: it closes
 * the dialog, deletes all birthdays, and on success clears the birthday-followed preference and
 * sets the birthday-mum flag.
 */
package com.baidu.smartcalendar.widget;

import android.view.View;
import android.widget.Toast;

import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.utils.AppPreferences;

class ConfirmDeleteListener implements View.OnClickListener{
    final ChannelCheckListener listener;
    final CustomDialog dialog;

    ConfirmDeleteListener(ChannelCheckListener listener, CustomDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Any result of 0 or more counts as success, so deleting zero rows still clears the
        // preference; a negative result shows a failure toast and re-checks the box.
        if (CalendarDatabase.getInstance(listener.adapter.fragment.getActivity()).
                deleteAllBirthdays() >= 0) {
            AppPreferences.getInstance(listener.adapter.fragment.getActivity()).
                    setBirthdayFollowed(false);
            AppPreferences.getInstance(listener.adapter.fragment.getActivity()).
                    setBirthdayMum(true);
        } else {
            Toast.makeText(listener.adapter.fragment.getActivity(),
                    "操作失败，请重试", Toast.LENGTH_SHORT).show();
            listener.holder.checkBox.setChecked(true);
        }
    }
}
