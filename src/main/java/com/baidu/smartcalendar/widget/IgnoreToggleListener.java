/*
 * Ignore option of UpdateDialog: it flips ignoreSelected, mirrors it in the ignore view's selected
 * state and relabels the bottom button "close" when set and "update" when cleared.
 */
package com.baidu.smartcalendar.widget;

import android.view.View;

class IgnoreToggleListener implements View.OnClickListener {
    final UpdateDialog dialog;

    IgnoreToggleListener(final UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.ignoreSelected = !dialog.ignoreSelected;
        dialog.ignoreView.setSelected(dialog.ignoreSelected);
        dialog.setBottomButtonText(dialog.ignoreSelected);
    }
}
