/*
 * Parses a comma-separated minute list, values 0 to 59 with zero allowed, into byMinute and its
 * count.
 */
package com.baidu.smartcalendar.db;

class ByMinuteParser extends RulePartParser {
    @Override
    public int parse(String byminute, RecurrenceRule parsedRule) {
        int [] ix = parseIntList(byminute, 0, 59, true);

        parsedRule.byMinute = ix;
        parsedRule.byMinuteCount = ix.length;

        return 32;
    }
}
