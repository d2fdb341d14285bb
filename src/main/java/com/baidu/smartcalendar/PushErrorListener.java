package com.baidu.smartcalendar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.smartcalendar.utils.LogUtil;

/**
 * A failed push-id report is only logged; the ids stay unreported and the next start sends them.
 */
class PushErrorListener implements Response.ErrorListener {

    PushErrorListener(MyPushMessageReceiver receiver) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.logError("MyPushMessageReceiver", "report push info failed: " + error);
    }
}
