/*
 * Runs when an update check ends, first resetting the check button and then showing either an
 * update dialog or a no-update toast. It reads the update info stored on the owner's activity. A
 * status string that parses to 1 builds a dialog with the check title and the HTML changelog, and
 * DownloadDialogCallback handles the user's choice. Missing info, an empty status or any other
 * status gives the same toast and log line.
 */
package com.baidu.smartcalendar;

import android.text.Html;
import android.text.TextUtils;

import com.baidu.smartcalendar.utils.LogUtil;
import com.baidu.smartcalendar.utils.ToastHelper;
import com.baidu.smartcalendar.widget.UpdateDialogBuilder;

class CheckVersionRunnable implements Runnable {

    final AboutUpdateCallback owner;

    CheckVersionRunnable(final AboutUpdateCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.checkUpdateButton.setEnabled(true);
        owner.activity.checkUpdateButton.setText(R.string.check_new_version);
        if (owner.activity.updateInfo != null) {
            if (!TextUtils.isEmpty(owner.activity.updateInfo.mStatus) && Integer.valueOf(owner.activity.updateInfo.mStatus) == 1) {
                final UpdateDialogBuilder builder = new UpdateDialogBuilder(owner.activity);
                owner.activity.updateDialog = builder.setTitle(owner.activity.getString(R.string.check_new_version)).setChangelog(Html.fromHtml(owner.activity.updateInfo.mChangelog)).setCallback(new DownloadDialogCallback(this)).create();
                // The dialog is built even while the activity is finishing, but it is shown only
                // when the activity is not finishing.
                if (!owner.activity.isFinishing()) {
                    owner.activity.updateDialog.show();
                }
            } else {
                ToastHelper.showLongToast(owner.activity, R.string.not_find_high_version);
                LogUtil.logInfo("AboutActivity", "no update found");
            }
        } else {
            ToastHelper.showLongToast(owner.activity, R.string.not_find_high_version);
            LogUtil.logInfo("AboutActivity", "no update found");
        }
    }

}
