/*
 * Click listener whose onClick only dismisses the dialog given to it and leaves the stored
 * fragment untouched.
 */
package com.baidu.smartcalendar.widget;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final CountFragment countFragment;

    final CustomDialog dialog;

    DismissClickListener(CountFragment fragment, CustomDialog dialog) {
        this.countFragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
