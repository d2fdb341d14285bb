/*
 * Parses COUNT as any integer; a negative value is logged and replaced with 1, while zero is kept.
 */
package com.baidu.smartcalendar.db;

import android.util.Log;

class CountParser extends RulePartParser {
    @Override
    public int parse(String count, RecurrenceRule parsedRule) {
        parsedRule.count = parseInt(count, Integer.MIN_VALUE, Integer.MAX_VALUE, true);
        if (parsedRule.count < 0) {
            Log.d(RecurrenceRule.LOG_TAG, "Invalid Count. Forcing COUNT to 1 from " + count);
            parsedRule.count = 1;
        }

        return 4;
    }
}
