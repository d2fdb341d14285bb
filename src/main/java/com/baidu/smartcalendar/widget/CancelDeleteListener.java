/*
 * Handles the cancel button of the delete-all confirmation raised by ChannelCheckListener: it
 * closes the dialog and re-checks the row's checkbox, undoing the user's uncheck.
 */
package com.baidu.smartcalendar.widget;

import android.view.View;

class CancelDeleteListener implements View.OnClickListener{
    final ChannelCheckListener listener;
    final CustomDialog dialog;

    CancelDeleteListener(ChannelCheckListener listener, CustomDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        listener.holder.checkBox.setChecked(true);
    }
}
