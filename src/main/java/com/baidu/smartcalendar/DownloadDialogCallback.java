/*
 * Handles the two outcomes of the update dialog that CheckVersionRunnable opens. onCancel starts a
 * background download thread and shows a horizontal progress dialog stored on the activity.
 * onUpdate with ignore set saves the offered version code under the "ignore" key in the default
 * shared preferences.
 */
package com.baidu.smartcalendar;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.baidu.smartcalendar.widget.UpdateDialogCallback;

class DownloadDialogCallback implements UpdateDialogCallback {

    final CheckVersionRunnable owner;

    DownloadDialogCallback(final CheckVersionRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
        final Thread bgThread = new AboutDownloadThread(this);
        bgThread.start();
        // Created only once, so later downloads reuse the same dialog and its max of 100.
        if (owner.owner.activity.progressDialog == null) {
            owner.owner.activity.progressDialog = new ProgressDialog(owner.owner.activity);
            owner.owner.activity.progressDialog.setTitle(R.string.download);
            owner.owner.activity.progressDialog.setMessage(owner.owner.activity.getString(R.string.download_update));
            owner.owner.activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            owner.owner.activity.progressDialog.setMax(100);
        }
        // A dialog that is still showing is cancelled first and then shown again.
        if (owner.owner.activity.progressDialog.isShowing()) {
            owner.owner.activity.progressDialog.cancel();
        }
        owner.owner.activity.progressDialog.show();
    }

    @Override
    public void onUpdate(final boolean ignore) {
        if (ignore) {
            final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(owner.owner.activity.getApplicationContext());
            final SharedPreferences.Editor editor = pref.edit();
            editor.putString("ignore", owner.owner.activity.updateInfo.mVercode);
            // commit writes synchronously on the calling thread.
            editor.commit();
        }
    }

}
