/*
 * Receives Volley errors for the fragment's interest request and does nothing, so a failed load
 * leaves the item container as it was.
 */
package com.baidu.smartcalendar.widget;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DailyRemindInterestErrorListener implements Response.ErrorListener {
    final DailyRemindFragment fragment;

    DailyRemindInterestErrorListener(DailyRemindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError arg0) {
    }
}
