/*
 * Runs the client updater's download of the fetched update info off the main thread. It reaches
 * the settings activity through UpdateDialogCallback, UpdateFetchedRunnable and UpdateCallback in
 * turn.
 */
package com.baidu.smartcalendar;

import com.baidu.clientupdate.ClientUpdater;

class DownloadThread extends Thread {

    final UpdateDialogCallback owner;

    DownloadThread(final UpdateDialogCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        final ClientUpdater updater = ClientUpdater.getInstance(owner.owner.owner.activity.getApplicationContext());
        updater.startDownload(owner.owner.owner.activity.updateInfo, null, null);
    }

}
