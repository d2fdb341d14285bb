/*
 * Starts the update download on its own thread through the client updater, using the application
 * context and the update info reached through the callback's owner chain; both optional arguments
 * are passed as null.
 */
package com.baidu.smartcalendar;

import com.baidu.clientupdate.ClientUpdater;

class AboutDownloadThread extends Thread {

    final DownloadDialogCallback callback;

    AboutDownloadThread(DownloadDialogCallback pCallback)
    {
        callback = pCallback;
    }

    public void run()
    {
        ClientUpdater.getInstance(callback.owner.owner.activity.getApplicationContext()).startDownload(callback.owner.owner.activity.updateInfo, null, null);
    }
}
