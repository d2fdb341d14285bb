/*
 * A Handler that catches any RuntimeException thrown while a message is dispatched. When
 * AppFlags.active is set it rethrows; otherwise it logs a warning under the AsyncHandler tag, so
 * the exception never leaves the looper and its thread keeps running.
 */
package com.baidu.smartcalendar.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.baidu.smartcalendar.AppFlags;

final class SafeHandler extends Handler {

    SafeHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void dispatchMessage(final Message msg) {
        try {
            super.dispatchMessage(msg);
        } catch (final RuntimeException e) {
            if (AppFlags.active) {
                throw e;
            }
            Log.w("AsyncHandler", e.toString(), e);
        }
    }
}
