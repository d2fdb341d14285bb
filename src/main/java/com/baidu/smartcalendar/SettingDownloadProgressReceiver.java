/*
 * Listens for the client updater's download broadcasts and mirrors them on the settings activity's
 * progress dialog. It handles only downloads whose source key contains this app's package name and
 * not the app-search package. A progress change sets the bar directly. A finish status sets the
 * bar to 100 and shows the file name with a success message.
 */
package com.baidu.smartcalendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.clientupdate.download.Download;

class SettingDownloadProgressReceiver extends BroadcastReceiver {

    final SettingActivity activity;

    SettingDownloadProgressReceiver(final SettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.baidu.clientupdate.download.PROGRESS_CHANGE".equals(action)) {
            // Defaults to 0 when the broadcast has no progress extra.
            int progress = intent.getIntExtra("progress", 0);
            Download down = (Download) intent.getSerializableExtra("download");
            if (!down.mSourceKey.contains("com.baidu.appsearch")) {
                if (down.mSourceKey.contains(activity.getApplicationContext().getPackageName())) {
                    // Progress is dropped until UpdateDialogCallback has created the dialog.
                    if (activity.progressDialog != null) {
                        activity.progressDialog.setProgress(progress);
                    }
                }
            }
        } else if ("com.baidu.clientupdate.download.STATUS_CHANGE".equals(action)) {
            Download appDownload = (Download) intent.getSerializableExtra("download");
            // Only the FINISH state is handled, and other status changes leave the dialog as it
            // is.
            if (Download.DownloadState.FINISH == appDownload.getState()) {
                if (!appDownload.mSourceKey.contains("com.baidu.appsearch")) {
                    if (appDownload.mSourceKey.contains(activity.getApplicationContext().getPackageName())) {
                        if (activity.progressDialog != null) {
                            activity.progressDialog.setProgress(100);
                            String s = activity.getResources().getString(R.string.download_success);
                            activity.progressDialog.setMessage(appDownload.mFileName + " " + s);
                        }
                    }
                }
            }
        }
    }

}
