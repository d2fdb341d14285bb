package com.baidu.smartcalendar;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Ignores the answer to the unsubscribe request sent for an unknown interest.
 */
class PushResponseNoOpListener implements Response.Listener<JSONObject> {
    final MyPushMessageReceiver receiver;

    PushResponseNoOpListener(MyPushMessageReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onResponse(JSONObject response) {
    }
}
