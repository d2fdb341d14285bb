/*
 * Base for background tasks, holding the shared executors and each task's cancel flag and status.
 * finish delivers the result to onCancelledWithResult when the task was cancelled, otherwise to
 * onPostExecute, and only then marks it FINISHED.
 */
package com.baidu.smartcalendar.utils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AsyncTask {
  private static final ThreadFactory sThreadFactory = new AsyncTaskThreadFactory();
  private static final BlockingQueue sPoolWorkQueue = new LinkedBlockingQueue(10);

  /**
   * Five core threads; more, up to 128, start only once the 10-slot queue is full, and beyond that
   * submissions are rejected.
   */
  public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(5, 128, 1L, TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory);

  /**
   * SerialExecutor when CalendarUtils reports Honeycomb or newer, else a single thread from the
   * shared factory.
   */
  public static final Executor SERIAL_EXECUTOR = CalendarUtils.isHoneycombOrNewer() ? new SerialExecutor() : Executors.newSingleThreadExecutor(sThreadFactory);

  public static final Executor FIXED_EXECUTOR = Executors.newFixedThreadPool(2, sThreadFactory);
  private static final InternalHandler sInternalHandler = new InternalHandler();

  private static volatile Executor sDefaultExecutor = SERIAL_EXECUTOR;

  private volatile Status status;

  private final AtomicBoolean cancelled = new AtomicBoolean();

  public static enum Status {
     PENDING,RUNNING,FINISHED;
  }

  final void finish(Object result) {
    if (isCancelled()) {
      onCancelledWithResult(result);
    }
    else {
      onPostExecute(result);
    }

    // Set after the callback returns, so the callback still sees the earlier status.
    status = Status.FINISHED;
  }

  protected void onCancelled() {
  }

  protected void onPostExecute(Object result) {
  }

  protected void onProgressUpdate(Object... values) {
  }

  protected void onCancelledWithResult(Object result) {
    onCancelled();
  }

  public final boolean isCancelled() {
    return cancelled.get();
  }
}
