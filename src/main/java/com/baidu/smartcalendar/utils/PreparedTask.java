/*
 * Starts playback on the player thread once preparation has finished: it cancels the prepare
 * timeout, asks for transient audio focus, marks the player as playing, starts MediaPlayer and
 * reports onStarted. If start throws IllegalStateException, it undoes the flags, the wake lock and
 * the focus, then reports onError.
 */
package com.baidu.smartcalendar.utils;

import android.media.AudioManager;

class PreparedTask implements Runnable {

    final PreparedListener preparedListener;

    PreparedTask(PreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public void run() {
        // Cancelling first keeps a late MSG_PREPARE_TIMEOUT from reporting an error for a session
        // that did prepare.
        preparedListener.player.handler.removeMessages(OnlineStreamPlayer.MSG_PREPARE_TIMEOUT);
        preparedListener.player.audioManager.requestAudioFocus(preparedListener.player.audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        // Set before start() because CompletionTask and resume act only when isPlaying is true.
        preparedListener.player.isPlaying = true;
        try {
            preparedListener.player.mediaPlayer.start();
            if (preparedListener.player.callback != null) preparedListener.player.callback.onStarted();
        } catch (IllegalStateException e) {
            preparedListener.player.isPlaying = false;
            preparedListener.player.isPreparing = false;
            preparedListener.player.stopWakeLock();
            preparedListener.player.audioManager.abandonAudioFocus(preparedListener.player.audioFocusListener);
            e.printStackTrace();
            if (preparedListener.player.callback != null) preparedListener.player.callback.onError();
        }
    }
}
