/*
 * Dismisses the OneButtonDialog it belongs to when the dialog's single button is clicked.
 */
package com.baidu.smartcalendar.widget;

import android.view.View;

class OneButtonDialogClickListener implements View.OnClickListener {

    final OneButtonDialog dialog;

    OneButtonDialogClickListener(OneButtonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
