/*
 * Posted by UpdateCallback.onException. It enables the check button again, restores its text and
 * shows the network error toast, the same steps UpdateExceptionRunnable takes.
 */
package com.baidu.smartcalendar;

import com.baidu.smartcalendar.utils.ToastHelper;

class UpdateErrorRunnable implements Runnable {

    final UpdateCallback owner;

    UpdateErrorRunnable(final UpdateCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.checkUpdateView.setEnabled(true);
        owner.activity.checkUpdateView.setText(R.string.check_new_version);
        ToastHelper.showLongToast(owner.activity, R.string.network_data_error_toast);
    }

}
