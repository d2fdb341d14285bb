/*
 * Hands MediaPlayer's prepared event to the player thread as a PreparedTask, which reaches the
 * player through this listener's field.
 */
package com.baidu.smartcalendar.utils;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {

    final OnlineStreamPlayer player;

    PreparedListener(OnlineStreamPlayer player) {
        this.player = player;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        player.handler.post(new PreparedTask(this));
    }
}
