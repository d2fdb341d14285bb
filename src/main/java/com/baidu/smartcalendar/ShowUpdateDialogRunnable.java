/*
 * Shows the update dialog after UpdateCheckCallback stores the check result on MainActivity and
 * posts this runnable to the activity's handler. The dialog appears only for status 1. Its
 * callback, UpdateDialogListener, reaches the activity again through this runnable's owner chain.
 */
package com.baidu.smartcalendar;

import android.text.Html;
import android.text.TextUtils;

import com.baidu.smartcalendar.utils.LogUtil;
import com.baidu.smartcalendar.widget.UpdateDialog;
import com.baidu.smartcalendar.widget.UpdateDialogBuilder;

class ShowUpdateDialogRunnable implements Runnable {
    final UpdateCheckCallback owner;

    ShowUpdateDialogRunnable(UpdateCheckCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.activity.clientUpdateInfo != null) {
            // TextUtils.isEmpty also covers null, so a missing status, or any status other than 1,
            // shows nothing and logs nothing.
            if (!TextUtils.isEmpty(owner.activity.clientUpdateInfo.mStatus)
                    && Integer.valueOf(owner.activity.clientUpdateInfo.mStatus) == 1) {
                UpdateDialog dialog = new UpdateDialogBuilder(owner.activity)
                        .setTitle(owner.activity.getString(R.string.check_new_version))
                        .setChangelog(Html.fromHtml(owner.activity.clientUpdateInfo.mChangelog))
                        .setIgnoreText(owner.activity.getString(R.string.update_checkbox_text))
                        .setCallback(new UpdateDialogListener(this)).create();
                // A finishing activity can no longer host a dialog window, so in that case the
                // dialog is built but not shown.
                if (!owner.activity.isFinishing()) {
                    dialog.show();
                }
            }
        } else {
            LogUtil.logInfo(MainActivity.TAG, "no update found");
        }
    }
}
