/*
 * Ends a playback session on the player thread. Only when a session is both in progress and
 * started does it clear both flags, give back the wake lock and audio focus, and report
 * onCompleted.
 */
package com.baidu.smartcalendar.utils;

class CompletionTask implements Runnable {

    final OnlineStreamPlayer player;

    CompletionTask(OnlineStreamPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (player.isPreparing && player.isPlaying) {
            player.isPreparing = false;
            player.isPlaying = false;
            player.releaseResources();
            if (player.callback != null) player.callback.onCompleted();
        }
    }
}
