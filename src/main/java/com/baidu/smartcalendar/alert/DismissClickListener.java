/*
 * Dismisses the dialog it was built with when clicked; nothing is deleted and the activity is left
 * as it was.
 */
package com.baidu.smartcalendar.alert;

import android.view.View;

import com.baidu.smartcalendar.widget.CustomDialog;

class DismissClickListener implements View.OnClickListener {

    final AlertDetailActivity activity;
    final CustomDialog dialog;

    DismissClickListener(AlertDetailActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
