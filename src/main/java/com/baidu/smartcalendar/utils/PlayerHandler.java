/*
 * A Handler on the player's HandlerThread looper that forwards every message to
 * OnlineStreamPlayer.handleMessage, so all commands run one at a time on that thread.
 */
package com.baidu.smartcalendar.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PlayerHandler extends Handler {

    final OnlineStreamPlayer player;

    PlayerHandler(OnlineStreamPlayer player, Looper looper) {
        super(looper);
        this.player = player;
    }

    @Override
    public void handleMessage(final Message msg) {
        player.handleMessage(msg);
    }
}
