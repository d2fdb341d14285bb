/*
 * Closes the given custom dialog on click and does nothing else; the activity is only held as a
 * reference.
 */
package com.baidu.smartcalendar;

import android.view.View;

class DismissBirthdayDialogListener implements View.OnClickListener {

    final BirthdayDetailActivity activity;
    final com.baidu.smartcalendar.widget.CustomDialog dialog;

    DismissBirthdayDialogListener(BirthdayDetailActivity activity, com.baidu.smartcalendar.widget.CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
