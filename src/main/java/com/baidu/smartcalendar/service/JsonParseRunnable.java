/*
 * Runs the posted work, passing the parsed JSON and the service's application context to
 * NetProtocol.syncUserInterests.
 */
package com.baidu.smartcalendar.service;

import com.baidu.smartcalendar.utils.NetProtocol;

import org.json.JSONObject;

class JsonParseRunnable implements Runnable {
    
    @Override
    public void run() {
        NetProtocol.syncUserInterests(json, listener.service.getApplicationContext());
    }

    JsonParseRunnable(JsonParseListener listener, JSONObject json) {
        this.listener = listener;
        this.json = json;
    }

    /**
     * Kept only so run can reach the service through it.
     */
    final JsonParseListener listener;
    final JSONObject json;
}
