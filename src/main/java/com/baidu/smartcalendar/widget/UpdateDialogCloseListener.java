/*
 * Close icon of UpdateDialog: it dismisses, then reports an update choice, the same report the
 * bottom button makes when ignore is toggled on.
 */
package com.baidu.smartcalendar.widget;

import android.view.View;

class UpdateDialogCloseListener implements View.OnClickListener{
    final UpdateDialog dialog;

    UpdateDialogCloseListener(final UpdateDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        dialog.notifyUpdateChoice();
    }

}
