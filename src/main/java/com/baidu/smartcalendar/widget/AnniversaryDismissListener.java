/*
 * Click listener that dismisses the CustomDialog it was built with; it also keeps the anniversary
 * list fragment, but onClick only touches the dialog.
 */
package com.baidu.smartcalendar.widget;

import android.view.View;

class AnniversaryDismissListener implements View.OnClickListener {
    final AnniversaryTabListFragment fragment;

    final CustomDialog dialog;

    AnniversaryDismissListener(final AnniversaryTabListFragment fragment, final CustomDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        dialog.dismiss();
    }

}
