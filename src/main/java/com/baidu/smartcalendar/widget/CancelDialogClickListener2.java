package com.baidu.smartcalendar.widget;

import android.view.View;

/**
 * Dismisses the confirm dialog and does nothing else; the fragment reference is not used.
 */
class CancelDialogClickListener2 implements
        View.OnClickListener {

    final MyInterestFragment fragment;
    final CustomDialog dialog;

    CancelDialogClickListener2(MyInterestFragment fragment, CustomDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
