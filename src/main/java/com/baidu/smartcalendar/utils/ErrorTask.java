/*
 * Handles a MediaPlayer error on the player thread. If a session was in progress, it clears both
 * flags and gives up the audio focus and the wake lock; onError is reported in every case.
 */
package com.baidu.smartcalendar.utils;

class ErrorTask implements Runnable {

    final OnlineStreamPlayer player;

    ErrorTask(OnlineStreamPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (player.isPreparing) {
            player.isPlaying = false;
            player.isPreparing = false;
            player.audioManager.abandonAudioFocus(player.audioFocusListener);
            player.stopWakeLock();
        }
        if (player.callback != null) player.callback.onError();
    }
}
