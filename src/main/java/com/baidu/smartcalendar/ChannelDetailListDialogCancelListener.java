/*
 * Dismisses the given CustomDialog when its cancel button is clicked, leaving the item and its
 * follow state unchanged.
 */
package com.baidu.smartcalendar;

import android.view.View;

import com.baidu.smartcalendar.widget.CustomDialog;

class ChannelDetailListDialogCancelListener implements View.OnClickListener {
    
    ChannelDetailListDialogCancelListener(ChannelDetailListAcitivity activity,
            CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    public void onClick(View v) {
        dialog.dismiss();
    }
    
    final ChannelDetailListAcitivity activity;
    final CustomDialog               dialog;
}
