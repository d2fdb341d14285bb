/*
 * A Runnable whose run does nothing; it only holds the player reference.
 */
package com.baidu.smartcalendar.utils;

class NoOpTask implements Runnable {

    final OnlineStreamPlayer player;

    NoOpTask(OnlineStreamPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
    }
}
