/*
 * Bottom button of UpdateDialog: it always dismisses first, then reports an update choice when
 * ignore is toggled on and a cancel otherwise.
 */
package com.baidu.smartcalendar.widget;

import android.view.View;

class BottomButtonListener implements View.OnClickListener {
    
    final UpdateDialog dialog;

    BottomButtonListener(final UpdateDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        if (dialog.ignoreSelected) {
            dialog.dismiss();
            dialog.notifyUpdateChoice();
        } else {
            dialog.dismiss();
            dialog.notifyCancel();
        }
    }

}
