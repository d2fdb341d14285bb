/*
 * Parses INTERVAL as any integer; zero and negative values are logged and forced to 1, so a stored
 * interval is at least 1.
 */
package com.baidu.smartcalendar.db;

import android.util.Log;

class IntervalParser extends RulePartParser {
    @Override
    public int parse(String interval, RecurrenceRule parsedRule) {
        parsedRule.interval = parseInt(interval, Integer.MIN_VALUE, Integer.MAX_VALUE, true);
        if (parsedRule.interval < 1) {
            Log.d(RecurrenceRule.LOG_TAG, "Invalid Interval. Forcing INTERVAL to 1 from " + interval);
            parsedRule.interval = 1;
        }

        return 8;
    }
}
