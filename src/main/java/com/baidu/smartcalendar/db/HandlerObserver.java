package com.baidu.smartcalendar.db;

import android.os.Handler;

/**
 * Observer whose change notifications may be delivered through a {@code Handler}.
 */
public abstract class HandlerObserver {
    Handler handler;
    private final Object lock = new Object();

    /**
     * Creates a HandlerObserver object. Handler may be null,
     * in which case changes are delivered directly on the calling thread.
     */
    public HandlerObserver(Handler handler) {
        this.handler = handler;
    }

    /**
     * By default, self-change notifications are skipped for this observer. Override to receive
     * them.
     */
    public boolean shouldDispatch() {
        return false;
    }


    public void onChange(boolean selfChange) {
    }


    /**
     * The default forwards to onChange and drops the flags.
     */
    public void onChangeFlags(boolean selfChange, int flags) {
        onChange(selfChange);
    }


    /**
     * With a handler, the callback runs later on that handler's thread. The result of post is
     * ignored.
     */
    public final void dispatchChange(boolean selfChange, int flags) {
        if (handler == null) {
            onChangeFlags(selfChange, flags);
        } else {
            handler.post(new NotifyTask(this, selfChange, flags));
        }
    }

}
