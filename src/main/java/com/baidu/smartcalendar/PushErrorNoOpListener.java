package com.baidu.smartcalendar;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Ignores a failed event request of a push message; the next sync fetches the events.
 */
class PushErrorNoOpListener implements Response.ErrorListener {

    PushErrorNoOpListener(MyPushMessageReceiver receiver) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
