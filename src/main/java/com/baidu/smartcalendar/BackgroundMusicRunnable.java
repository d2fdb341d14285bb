/*
 * Starts background music on the almanac activity's media player from a remote stream. prepare()
 * is synchronous and blocks the running thread until the stream is ready. Playback starts only
 * when the player is not already playing. Argument, state and I/O errors are printed and otherwise
 * ignored.
 */
package com.baidu.smartcalendar;

import android.media.AudioManager;

import java.io.IOException;

class BackgroundMusicRunnable implements Runnable {

    final AlmanacActivity activity;

    BackgroundMusicRunnable(AlmanacActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            activity.mediaPlayer.setDataSource("http://sk.36dj.com/up/mp3/B9CD36138FB3D21096200340F3EA67A7.mp3");
            if (!activity.mediaPlayer.isPlaying()) {
                activity.mediaPlayer.prepare();
                activity.mediaPlayer.start();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
