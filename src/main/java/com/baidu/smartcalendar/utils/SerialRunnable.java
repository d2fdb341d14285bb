package com.baidu.smartcalendar.utils;

/**
 * Runs the wrapped runnable, then lets the executor schedule the next one.
 */
class SerialRunnable implements Runnable {
    final Runnable runnable;
    final SerialExecutor executor;

    SerialRunnable(final SerialExecutor executor, final Runnable runnable) {
        this.executor = executor;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        try {
            runnable.run();
        } finally {
            executor.scheduleNext();
        }
    }
}
