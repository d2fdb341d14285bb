/*
 * Starts the client update download for the update info stored on MainActivity. It runs on its own
 * thread and uses the application context.
 */
package com.baidu.smartcalendar;

import com.baidu.clientupdate.ClientUpdater;

class UpdateDownloadThread extends Thread {
    final UpdateDialogListener owner;

    UpdateDownloadThread(UpdateDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ClientUpdater.getInstance(owner.owner.owner.activity.getApplicationContext()).startDownload(
                owner.owner.owner.activity.clientUpdateInfo, null, null);
    }
}
