/*
 * Receives the outcome of fetching spoken titles for an alert. On success it plays the first title
 * through the shared stream player, with a TtsPlayCallback that holds the titles. On failure it
 * plays the local sound only when fallback was requested, passing playLocal through.
 */
package com.baidu.smartcalendar.alert;

import com.baidu.smartcalendar.db.EventFilter;
import com.baidu.smartcalendar.utils.LogUtil;
import com.baidu.smartcalendar.utils.Mp3Callback;
import com.baidu.smartcalendar.utils.OnlineStreamPlayer;

class RingtoneCallback implements Mp3Callback {

    final AlertRingtoneService service;
    final EventFilter alert;
    final boolean playLocal;
    final boolean fallback;

    RingtoneCallback(AlertRingtoneService service, EventFilter alert, boolean playLocal,
            boolean fallback) {
        this.service = service;
        this.alert = alert;
        this.playLocal = playLocal;
        this.fallback = fallback;
    }

    @Override
    public void onFailure() {
        if (fallback) {
            service.playLocal(alert, playLocal);
            LogUtil.logInfo("AlertRingtoneService", "playLocalRes from 4");
        }
    }

    @Override
    public void onSuccess(String[] titles) {
        OnlineStreamPlayer.getInstance(service).setCallback(new TtsPlayCallback(this, titles));
        // Titles needs at least two entries: the first is played here, and TtsPlayCallback
        // broadcasts the second when playback starts.
        OnlineStreamPlayer.getInstance(service).play(titles[0], false, false);
    }

}
