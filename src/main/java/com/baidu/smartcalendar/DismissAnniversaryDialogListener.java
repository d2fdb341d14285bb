/*
 * Closes the given custom dialog on click and does nothing else; the activity is only held as a
 * reference.
 */
package com.baidu.smartcalendar;

import android.view.View;

class DismissAnniversaryDialogListener implements View.OnClickListener {

    final com.baidu.smartcalendar.widget.CustomDialog dialog;
    final AnniversaryDetailActivity activity;

    DismissAnniversaryDialogListener(AnniversaryDetailActivity activity, com.baidu.smartcalendar.widget.CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
