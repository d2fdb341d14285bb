package com.baidu.smartcalendar.utils;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs submitted runnables one at a time, in submission order, on AsyncTask.THREAD_POOL_EXECUTOR.
 */
class SerialExecutor implements Executor {
    final ArrayDeque tasks;
    Runnable active;

    SerialExecutor() {
        tasks = new ArrayDeque();
    }

    /**
     * Queues the runnable and starts it if nothing is running.
     * 
     * @see java.util.concurrent.Executor#execute(java.lang.Runnable)
     */
    @Override
    public synchronized void execute(final Runnable r) {
        tasks.offer(new SerialRunnable(this, r));
        // Starts the chain only when idle; otherwise the running SerialRunnable schedules the next
        // one when it completes.
        if (active == null) {
            scheduleNext();
        }
    }

    /**
     * Hands the next queued runnable to the thread pool.
     */
    protected synchronized void scheduleNext() {
        // Active becomes null when the queue is empty, which lets the next execute restart the
        // chain.
        if ((active = (Runnable) tasks.poll()) != null) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(active);
        }
    }
}
