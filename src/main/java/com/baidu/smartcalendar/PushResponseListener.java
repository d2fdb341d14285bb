package com.baidu.smartcalendar;

import android.content.Context;

import com.android.volley.Response;
import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.utils.LogUtil;

import org.json.JSONObject;

/**
 * Answer to the push-id report sent after a bind: errno 0 marks the ids as reported.
 */
class PushResponseListener implements Response.Listener<JSONObject> {
    final Context context;

    PushResponseListener(MyPushMessageReceiver receiver, Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(JSONObject response) {
        LogUtil.logDebug("MyPushMessageReceiver", "" + response);
        if (response.optInt("errno", -1) == 0) {
            AppPreferences.getInstance(context).setPushBindReport(true);
        }
    }
}
