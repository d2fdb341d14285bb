/*
 * Reacts to playback of a spoken title. When playback starts, it broadcasts the second title
 * within the app's own package; when playback completes, it plays the alarm sound again unless 20
 * minutes have passed since the service started. On error, it falls back to the local sound if the
 * parent asked for fallback.
 */
package com.baidu.smartcalendar.alert;

import android.content.Intent;

import com.baidu.smartcalendar.utils.PlayerCallback;
import com.baidu.smartcalendar.utils.LogUtil;

class TtsPlayCallback implements PlayerCallback {

    final RingtoneCallback parent;
    final String[] titles;

    TtsPlayCallback(RingtoneCallback parent, String[] titles) {
        this.parent = parent;
        this.titles = titles;
    }

    @Override
    public void onCompleted() {
        // 20 * 60 * 1000 is 20 minutes in milliseconds; past that point since the service's
        // startTime, playback is not restarted.
        if (System.currentTimeMillis() - parent.service.startTime >= 20 * 60 * 1000)
            return;
        parent.service.playAlarmSound(parent.alert, false, parent.playLocal);
    }

    @Override
    public void onError() {
        if (parent.fallback) {
            parent.service.playLocal(parent.alert, parent.playLocal);
            LogUtil.logInfo("AlertRingtoneService", "playLocalRes from 3");
        }
    }

    @Override
    public void onStarted() {
        LogUtil.logInfo("AlertRingtoneService", "tts player onplay sending broadcast...");
        Intent onlineIntent = new Intent();
        onlineIntent.putExtra("title", titles[1]);
        onlineIntent.setAction("com.baidu.smartcalendar.ACTION_ONLINE_TITLE_SHOW");
        // SetPackage limits delivery to receivers inside this app's package.
        onlineIntent.setPackage(parent.service.getPackageName());
        parent.service.sendBroadcast(onlineIntent);
    }

}
