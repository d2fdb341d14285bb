/*
 * Keeps at most one process-wide full wake lock in a static field so an alert can wake the device
 * and keep the screen on. Acquiring creates and acquires a lock only when none is held, and
 * releasing drops it and clears the field. Repeated acquires therefore never stack, and a release
 * with nothing held does nothing.
 */
package com.baidu.smartcalendar.alert;

import android.content.Context;
import android.os.PowerManager;

import com.baidu.smartcalendar.utils.LogUtil;

public class AlarmWakeLock {
    /**
     * Null whenever no lock is held; both entry points check it so that one acquire pairs with one
     * release.
     */
    private static PowerManager.WakeLock sWakeLock;

    // Create a full wake lock that also turns the screen on when acquired.
    static PowerManager.WakeLock createWakeLock(Context context) {
        LogUtil.logVerbose("AlarmAlertWakeLock", "create FULL Wake Lock");
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm.newWakeLock(
                PowerManager.FULL_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP, "AlarmAlertWakeLock");
    }

    static void releaseWakeLock() {
        LogUtil.logVerbose("AlarmAlertWakeLock", "Try to release FULL Wake Lock");
        if (sWakeLock != null) {
            sWakeLock.release();
            // Clearing the field lets a later acquire build a fresh lock instead of reusing the
            // released one.
            sWakeLock = null;
            LogUtil.logVerbose("AlarmAlertWakeLock", "release FULL Wake Lock successfully");
        }
    }

    public static void acquireWakeLock(Context context) {
        LogUtil.logVerbose("AlarmAlertWakeLock", "Try to acquire FULL Wake Lock");
        // A second acquire while a lock is held is a no-op, so a single release always frees the
        // device.
        if (sWakeLock == null) {
            sWakeLock = createWakeLock(context);
            sWakeLock.acquire();
            LogUtil.logVerbose("AlarmAlertWakeLock", "acquire FULL Wake Lock successfully");
        }
    }
}
