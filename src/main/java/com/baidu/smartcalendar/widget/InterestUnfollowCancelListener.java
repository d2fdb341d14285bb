/*
 * Cancel button of the unfollow dialog: it only closes the dialog, so the interest stays followed
 * and the list stays unchanged.
 */
package com.baidu.smartcalendar.widget;

import android.view.View;

class InterestUnfollowCancelListener implements
        View.OnClickListener {

    final MyInterestFragment fragment;
    final CustomDialog dialog;

    InterestUnfollowCancelListener(MyInterestFragment fragment, CustomDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
