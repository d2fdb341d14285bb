/*
 * Hands MediaPlayer's completion event to the player's handler thread as a CompletionTask, so the
 * state change runs in order with the player's messages.
 */
package com.baidu.smartcalendar.utils;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {

    final OnlineStreamPlayer player;

    CompletionListener(OnlineStreamPlayer player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        player.handler.post(new CompletionTask(player));
    }
}
