package com.baidu.smartcalendar;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Ignores the answer to the unsubscribe request sent for an unknown interest.
 */
class PushResponseNoOpListener implements Response.Listener<JSONObject> {

    PushResponseNoOpListener(MyPushMessageReceiver receiver) {
    }

    @Override
    public void onResponse(JSONObject response) {
    }
}
