/*
 * Reacts to audio focus changes for OnlineStreamPlayer. A permanent loss stops playback through
 * the player's asynchronous stop(), while a focus gain and both kinds of transient loss are only
 * logged, so playback goes on through a short interruption.
 */
package com.baidu.smartcalendar.utils;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    final OnlineStreamPlayer player;

    AudioFocusListener(OnlineStreamPlayer player) {
        this.player = player;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                LogUtil.logInfo("OnlineStreamPlayer", "AudioFocus: received AUDIOFOCUS_GAIN");
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                LogUtil.logInfo("OnlineStreamPlayer", "AudioFocus: received AUDIOFOCUS_LOSS");
                // stop() only posts MSG_STOP, so the session ends on the player's own thread.
                player.stop();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                LogUtil.logInfo("OnlineStreamPlayer", "AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT");
                break;

            default:
                LogUtil.logInfo("OnlineStreamPlayer", "Unknown audio focus change code");
                break;
        }
    }
}
