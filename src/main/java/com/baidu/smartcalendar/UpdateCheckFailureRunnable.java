/*
 * Restores the owner activity's check-update button, enabling it and resetting its label, and
 * shows a long network error toast.
 */
package com.baidu.smartcalendar;

import com.baidu.smartcalendar.utils.ToastHelper;

class UpdateCheckFailureRunnable implements Runnable {
    final AboutUpdateCallback owner;

    UpdateCheckFailureRunnable(AboutUpdateCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.checkUpdateButton.setEnabled(true);
        owner.activity.checkUpdateButton.setText(R.string.check_new_version);
        ToastHelper.showLongToast(owner.activity, R.string.network_data_error_toast);
    }
}
