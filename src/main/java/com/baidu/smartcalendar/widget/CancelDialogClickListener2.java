package com.baidu.smartcalendar.widget;

import android.view.View;

/**
 * Dismisses the confirm dialog and does nothing else; the fragment reference is not used.
 */
class CancelDialogClickListener2 implements
        View.OnClickListener {

    final MyInterestFragment fragment;
    final ConfirmDialog dialog;

    CancelDialogClickListener2(MyInterestFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
