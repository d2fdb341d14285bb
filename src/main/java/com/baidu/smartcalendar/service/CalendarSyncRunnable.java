/*
 * Runs the posted sync work, passing the synced JSON and the service's application context to
 * NetProtocol.syncUserInterests.
 */
package com.baidu.smartcalendar.service;

import com.baidu.smartcalendar.utils.NetProtocol;

import org.json.JSONObject;

class CalendarSyncRunnable implements Runnable {

    @Override
    public void run() {
        NetProtocol.syncUserInterests(json, listener.service.getApplicationContext());
    }

    CalendarSyncRunnable(CalendarSyncListener listener, JSONObject json) {
        this.listener = listener;
        this.json = json;
    }

    /**
     * Kept only so run can reach the service through it.
     */
    final CalendarSyncListener listener;
    final JSONObject json;
}
