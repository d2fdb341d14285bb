/*
 * Runnable that a HandlerObserver posts to its Handler; run replays one change by calling
 * onChangeFlags with the saved flag and code.
 */
package com.baidu.smartcalendar.db;

final class NotifyTask implements Runnable {
    final HandlerObserver observer;
    private final boolean flag;
    private final int code;

    public NotifyTask(HandlerObserver observer, boolean flag, int code) {
        this.observer = observer;
        this.flag = flag;
        this.code = code;
    }

    public void run() {
        observer.onChangeFlags(this.flag, this.code);
    }
}
