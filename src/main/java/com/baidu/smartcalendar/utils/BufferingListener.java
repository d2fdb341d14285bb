/*
 * Watches the buffering progress of a URL stream and restarts a 30-second buffering timeout each
 * time the percentage changes while it stays below 2. At 2 percent or more, the timeout is dropped
 * and this listener detaches itself.
 */
package com.baidu.smartcalendar.utils;

import android.media.MediaPlayer;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {

    final OnlineStreamPlayer player;

    BufferingListener(OnlineStreamPlayer player) {
        this.player = player;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        LogUtil.logInfo("OnlineStreamPlayer", "onBufferingUpdate mBufferingPercent: " + player.bufferingPercent + ", percent: " + percent);
        // A repeated equal percent leaves the timer running; for example, a stream stuck at 1
        // percent gets MSG_BUFFERING_TIMEOUT, and so onError, 30 s after its last change.
        if (player.bufferingPercent != percent) {
            player.bufferingPercent = percent;
            player.handler.removeMessages(OnlineStreamPlayer.MSG_BUFFERING_TIMEOUT);
            if (percent < 2) {
                player.handler.sendEmptyMessageDelayed(OnlineStreamPlayer.MSG_BUFFERING_TIMEOUT, 30000);
            } else {
                player.mediaPlayer.setOnBufferingUpdateListener(null);
            }
        }

    }
}
