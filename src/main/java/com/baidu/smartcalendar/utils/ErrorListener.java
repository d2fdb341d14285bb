/*
 * Posts an ErrorTask to the player's handler thread for any MediaPlayer error. Returning false
 * makes MediaPlayer also call its completion listener, and by then the ErrorTask has already
 * cleared the flags the CompletionTask checks.
 */
package com.baidu.smartcalendar.utils;

import android.media.MediaPlayer;

class ErrorListener implements MediaPlayer.OnErrorListener {

    final OnlineStreamPlayer player;

    ErrorListener(OnlineStreamPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        player.handler.post(new ErrorTask(player));
        return false;
    }
}
