/*
 * Receives Volley errors for the fragment's event request and ignores them, so any rows already
 * shown stay in place.
 */
package com.baidu.smartcalendar.widget;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DailyRemindEventErrorListener implements Response.ErrorListener {
    final DailyRemindFragment fragment;

    DailyRemindEventErrorListener(DailyRemindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError arg0) {
    }
}
