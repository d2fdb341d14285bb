package com.baidu.smartcalendar.utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Posts runnables to a shared background handler thread
 *
 */
public final class AsyncHandlerUtil {
  private static final HandlerThread handlerThread;
  private static final Handler handler;

  static {
    // Started once at class load. Every post shares this single thread, so tasks run one at a time
    // in posting order.
    handlerThread = new HandlerThread("AsyncHandler");
    handlerThread.start();
    handler = new SafeHandler(handlerThread.getLooper());
  }

  /**
   * post a runnable
   *
   * @param runnable the task to run on the background thread
   */
  public static boolean post(Runnable runnable) {
    return handler.post(runnable);
  }
}
