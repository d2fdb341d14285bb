/*
 * Resets the service's exchange event alarm on a background thread. The background step returns
 * null, and the completion callback has no body.
 */
package com.baidu.smartcalendar.service;

import android.os.AsyncTask;

public class SyncTask extends AsyncTask<String, Integer, String> {

    public SyncTask(SmartCalendarService service) {
        this.service = service;
    }

    @Override
    protected String doInBackground(String... params) {
        return syncInBackground(params);
    }

    @Override
    protected void onPostExecute(String result) {
        onSyncDone(result);
    }

    protected String syncInBackground(String... params) {
        // The reset gets the service's app context and runs on the AsyncTask worker thread, not
        // the UI thread.
        service.resetExchangeEventAlarm(service.appContext);
        return null;
    }

    protected void onSyncDone(String result) {

    }

    final SmartCalendarService service;
}
