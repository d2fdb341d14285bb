package com.baidu.smartcalendar;

import com.android.volley.Response;
import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.utils.LogUtil;

import org.json.JSONObject;

/**
 * Answer to the push-id report: errno 0 marks the ids as reported, so the start does not send
 * them again.
 */
class ServerResponseListener implements Response.Listener<JSONObject> {
    final MainActivity activity;

    ServerResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        LogUtil.logDebug(MainActivity.TAG, "" + response);
        if (response.optInt("errno", -1) == 0) {
            AppPreferences.getInstance(activity).setPushBindReport(true);
        }
    }
}
