/*
 * Handles the update dialog's buttons for MainActivity, reached through ShowUpdateDialogRunnable
 * and UpdateCheckCallback. onUpdate stores the offered version code when the ignore box is
 * checked. onCancel starts the download on a new thread and shows the activity's progressDialog.
 */
package com.baidu.smartcalendar;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.baidu.smartcalendar.widget.UpdateDialogCallback;

class UpdateDialogListener implements UpdateDialogCallback {
    final ShowUpdateDialogRunnable owner;

    UpdateDialogListener(ShowUpdateDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onUpdate(boolean isIgnore) {
        if (isIgnore) {
            // 记录下用户禁止提示的版本号，不再提示
            SharedPreferences sp =
                    PreferenceManager.getDefaultSharedPreferences(owner.owner.activity
                            .getApplicationContext());
            SharedPreferences.Editor editor = sp.edit();
            // Saved under the "ignore" key in the default shared preferences; commit() writes
            // synchronously before returning.
            editor.putString("ignore", owner.owner.activity.clientUpdateInfo.mVercode);
            editor.commit();
        }
    }

    @Override
    public void onCancel() {
        UpdateDownloadThread t = new UpdateDownloadThread(this);
        t.start();
        // The dialog is created once and then reused. Its maximum of 100 matches the percent
        // values that DownloadProgressReceiver writes into it.
        if (owner.owner.activity.progressDialog == null) {
            owner.owner.activity.progressDialog = new ProgressDialog(owner.owner.activity);
            owner.owner.activity.progressDialog.setTitle(R.string.download);
            owner.owner.activity.progressDialog.setMessage(owner.owner.activity
                    .getString(R.string.download_update));
            owner.owner.activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            owner.owner.activity.progressDialog.setMax(100);
        }
        // A dialog already on screen is cancelled first and then shown again.
        if (owner.owner.activity.progressDialog.isShowing()) {
            owner.owner.activity.progressDialog.cancel();
        }
        owner.owner.activity.progressDialog.show();
    }
}
