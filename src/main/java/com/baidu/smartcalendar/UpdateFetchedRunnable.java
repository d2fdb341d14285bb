/*
 * Runs on the settings activity's handler after a completed update check. It first enables the
 * check button again and restores its text, then reads the stored update info. A status that
 * parses to 1 builds an update dialog with the check title and the HTML changelog, handled by
 * UpdateDialogCallback. Missing info, an empty status or any other status shows a no-update toast
 * and logs it.
 */
package com.baidu.smartcalendar;

import android.text.Html;
import android.text.TextUtils;

import com.baidu.smartcalendar.utils.LogUtil;
import com.baidu.smartcalendar.utils.ToastHelper;
import com.baidu.smartcalendar.widget.UpdateDialogBuilder;

class UpdateFetchedRunnable implements Runnable {

    final UpdateCallback owner;

    UpdateFetchedRunnable(final UpdateCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.checkUpdateView.setEnabled(true);
        owner.activity.checkUpdateView.setText(R.string.check_new_version);
        if (owner.activity.updateInfo != null) {
            if (!TextUtils.isEmpty(owner.activity.updateInfo.mStatus) && Integer.valueOf(owner.activity.updateInfo.mStatus) == 1) {
                final UpdateDialogBuilder builder = new UpdateDialogBuilder(owner.activity);
                owner.activity.loadingDialog = builder.setTitle(owner.activity.getString(R.string.check_new_version)).setChangelog(Html.fromHtml(owner.activity.updateInfo.mChangelog)).setCallback(new UpdateDialogCallback(this)).create();
                // The dialog is built even while the activity is finishing, but it is shown only
                // when the activity is not finishing.
                if (!owner.activity.isFinishing()) {
                    owner.activity.loadingDialog.show();
                }
            } else {
                ToastHelper.showLongToast(owner.activity, R.string.not_find_high_version);
                LogUtil.logInfo("SettingActivity", "no update found");
            }
        } else {
            ToastHelper.showLongToast(owner.activity, R.string.not_find_high_version);
            LogUtil.logInfo("SettingActivity", "no update found");
        }
    }

}
