/*
 * Cancel handler for a CountDetailActivity dialog: a click only dismisses the dialog, leaving the
 * stored interest and the button as they were.
 */
package com.baidu.smartcalendar;

import android.view.View;

import com.baidu.smartcalendar.widget.CustomDialog;

class CountDetailDismissClickListener implements View.OnClickListener {

    final CountDetailActivity countDetailActivity;
    final CustomDialog dialog;

    CountDetailDismissClickListener(CountDetailActivity countDetailActivity, CustomDialog dialog) {
        this.countDetailActivity = countDetailActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
