/*
 * Broadcast receiver for MainActivity that turns download broadcasts into progress-dialog updates
 * and time changes into a cover story refresh. Each download intent carries a Download object
 * whose source key picks the target. The checks run in order: the app search package first, then
 * this app's own package, then the activity's statusText. Only the own-package case changes the
 * activity's progressDialog.
 */
package com.baidu.smartcalendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.clientupdate.download.Download;

class DownloadProgressReceiver extends BroadcastReceiver {
    final MainActivity activity;

    DownloadProgressReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.baidu.clientupdate.download.PROGRESS_CHANGE"
                .equals(intent.getAction())) {
            // Progress defaults to 0 when the extra is missing. The value is written straight into
            // the dialog as a percent, matching the maximum of 100 that UpdateDialogListener gives
            // it.
            int progress = intent.getIntExtra("progress", 0);
            Download download =
                    (Download) intent
                            .getSerializableExtra("download");
            // A key that matches both package names takes this first branch, because it is tested
            // first.
            if (download.mSourceKey.contains("com.baidu.appsearch")) {
                // 应用搜索搜索服务升级
            } else if (download.mSourceKey.contains(activity.getApplicationContext()
                    .getPackageName())) {
                if (activity.progressDialog != null) {
                    activity.progressDialog.setProgress(progress);
                }
            } else if (download.mSourceKey.contains(activity.statusText)) {
            }
        } else if ("com.baidu.clientupdate.download.STATUS_CHANGE"
                .equals(intent.getAction())) {
            Download download =
                    (Download) intent
                            .getSerializableExtra("download");
            // Only the FINISH state is acted on; other status changes pass through with no effect.
            if (Download.DownloadState.FINISH == download.getState()) {
                if (download.mSourceKey.contains("com.baidu.appsearch")) {
                    // 应用搜索搜索服务升级
                } else if (download.mSourceKey.contains(activity.getApplicationContext()
                        .getPackageName())) {
                    if (activity.progressDialog != null) {
                        // Sets the bar to full and replaces the message with the file name, a
                        // space and the success string.
                        activity.progressDialog.setProgress(100);
                        activity.progressDialog.setMessage(download.mFileName
                                + " "
                                + activity.getResources().getString(R.string.download_success));
                    }
                } else if (download.mSourceKey.contains(activity.statusText)) {
                }
            }
        } else if (intent.getAction().equals(Intent.ACTION_TIME_CHANGED)
                || intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED)
                || intent.getAction().equals("com.baidu.smartcalendar.receiver.daytimeup")) {
            // Time changes, time zone changes and the app's own day-change action all refresh the
            // cover story. The refresh is skipped when the fragment is null.
            if (activity.coverStoryFragment != null) {
                activity.coverStoryFragment.refresh();
            }
        }
    }
}
