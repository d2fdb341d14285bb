package com.baidu.smartcalendar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.smartcalendar.utils.LogUtil;

/**
 * A failed unsubscribe request for an unknown interest is only logged.
 */
class UnsubscribeErrorListener implements Response.ErrorListener {

    UnsubscribeErrorListener(MyPushMessageReceiver receiver) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.logError("MyPushMessageReceiver", "unsubscribe failed: " + error);
    }
}
