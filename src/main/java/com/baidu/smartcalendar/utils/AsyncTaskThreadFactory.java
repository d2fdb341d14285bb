package com.baidu.smartcalendar.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A {@link ThreadFactory} implementation which returns a thread with the name
 * "AsyncTask #X" where X is an atomically increasing integer starting at 1.
 */
final class AsyncTaskThreadFactory implements ThreadFactory {
    private final AtomicInteger threadCount = new AtomicInteger(1);

    @Override
    public Thread newThread(final Runnable r) {
        // getAndIncrement is atomic, so threads created concurrently still get distinct numbers;
        // the counter never resets for this factory.
        return new Thread(r, "AsyncTask #" + threadCount.getAndIncrement());
    }
}
