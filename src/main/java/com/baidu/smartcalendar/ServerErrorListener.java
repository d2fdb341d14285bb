package com.baidu.smartcalendar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.smartcalendar.utils.LogUtil;

/**
 * A failed push-id report is only logged; the next start sends it again.
 */
class ServerErrorListener implements Response.ErrorListener {

    ServerErrorListener(MainActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.logError(MainActivity.TAG, "report push info failed: " + error);
    }
}
