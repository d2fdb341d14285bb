/*
 * Receives the JSON answer to a push message's event request. It hands that answer to the parser,
 * together with the context, interest and init flag fixed at construction.
 */
package com.baidu.smartcalendar;

import android.content.Context;

import com.android.volley.Response;
import com.baidu.smartcalendar.db.UserInterest;
import com.baidu.smartcalendar.utils.NetProtocol;

import org.json.JSONObject;

/**
 * Events of a "remind" push message's interest: stored through NetProtocol.parseEventsResponse,
 * the path the sync requests use.
 */
class PushCallbackListener implements Response.Listener<JSONObject> {
    final Context context;
    final UserInterest interest;
    final boolean isInit;

    /**
     * The receiver argument is not kept. Only the three values the parser needs are stored.
     */
    PushCallbackListener(MyPushMessageReceiver receiver, Context context, UserInterest interest,
            boolean isInit) {
        this.context = context;
        this.interest = interest;
        this.isInit = isInit;
    }

    @Override
    public void onResponse(JSONObject response) {
        NetProtocol.parseEventsResponse(response, context, interest, isInit);
    }
}
