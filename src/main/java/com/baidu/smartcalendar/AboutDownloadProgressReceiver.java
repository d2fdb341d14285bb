/*
 * Mirrors download broadcasts into the about screen's progress dialog. A progress-change intent
 * moves the bar. A status change to FINISH pins the bar at 100 and shows the file name with a
 * success message. Both branches act only on downloads whose source key contains this app's
 * package name and not the app-search package. Both do nothing while the activity has no dialog.
 */
package com.baidu.smartcalendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.clientupdate.download.Download;

class AboutDownloadProgressReceiver extends BroadcastReceiver {
    final AboutActivity activity;

    AboutDownloadProgressReceiver(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if ("com.baidu.clientupdate.download.PROGRESS_CHANGE".equals(intent.getAction())) {

            // A missing progress extra reads as 0.
            int progress = intent.getIntExtra("progress", 0);
            Download download = (Download) intent.getSerializableExtra("download");

            // Downloads for other sources share the same broadcast, so they are skipped here and
            // never move this bar.
            if (!download.mSourceKey.contains("com.baidu.appsearch") &&
                    download.mSourceKey.contains(activity.getApplicationContext().getPackageName())) {
                // The dialog may not exist yet or may already be cleared, so updates are dropped
                // rather than buffered.
                if (activity.progressDialog != null) {
                    activity.progressDialog.setProgress(progress);
                }
            }
        } else if ("com.baidu.clientupdate.download.STATUS_CHANGE".equals(intent.getAction())) {

            Download download = (Download) intent.getSerializableExtra("download");

            if (Download.DownloadState.FINISH == download.getState() && !download.mSourceKey.contains(
                    "com.baidu.appsearch") && download.mSourceKey.contains(
                    activity.getApplicationContext().getPackageName())) {
                if (activity.progressDialog != null) {
                    // Forces the bar full on completion, whatever progress value was received
                    // last.
                    activity.progressDialog.setProgress(100);
                    activity.progressDialog.setMessage(download.mFileName + " " +
                            activity.getResources().getString(R.string.download_success));
                }
            }
        }
    }
}
