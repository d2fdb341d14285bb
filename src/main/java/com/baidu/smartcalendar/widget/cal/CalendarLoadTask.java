/*
 * Reloads the three pages of a CustomCalendarContent on a background thread and redraws the view
 * once the work ends. setParams must be called before execute so that the background step has a
 * date and a view mode.
 */
package com.baidu.smartcalendar.widget.cal;

import android.os.AsyncTask;

import java.util.Calendar;

public class CalendarLoadTask extends AsyncTask<Void, Void, Void> {
    final CustomCalendarContent owner;
    private Calendar date;
    private int mode;

    protected CalendarLoadTask(CustomCalendarContent app) {
        this.owner = app;
    }
    protected Void loadInBackground(Void... params) {
        owner.loadPages(date, mode);
        return null;
    }

    /**
     * AsyncTask runs onPostExecute on the UI thread, so the redraw is requested there; a cancelled
     * task skips this step.
     */
    protected void onLoaded(Void data) {
        owner.invalidate();
    }

    public void setParams(Calendar date, int viewMode) {
        this.date = date;
        this.mode = viewMode;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadInBackground(params);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        onLoaded(aVoid);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
