/*
 * Receives playback outcomes from OnlineStreamPlayer, called on the player thread: started after
 * preparation, failed, or finished.
 */
package com.baidu.smartcalendar.utils;

public interface PlayerCallback {
    void onStarted();
    void onError();
    void onCompleted();
}
