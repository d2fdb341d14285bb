/*
 * Repeating auto-scroll tick: while the container's autoScrolling flag is set, it calls the
 * optional autoScrollListener and reposts itself on the container's handler 10000 ms later.
 * Clearing the flag ends the loop at the next tick.
 */
package com.baidu.smartcalendar.widget;

class CoverAutoScrollRunnable implements Runnable {
    final CoverScrollListener listener;

    CoverAutoScrollRunnable(CoverScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.controller.container.autoScrolling) {
            if (listener.controller.container.autoScrollListener != null) {
                listener.controller.container.autoScrollListener.onAutoScroll();
            }
            listener.controller.container.handler.postDelayed(this, 10000);
        }
    }
}
