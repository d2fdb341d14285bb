/*
 * Parses an hour list, each value 0 to 23 with zero allowed, into byHour and byHourCount.
 */
package com.baidu.smartcalendar.db;

class ByHourParser extends RulePartParser {
    @Override
    public int parse(String byhour, RecurrenceRule parsedRule) {
        int [] ix = parseIntList(byhour, 0, 23, true);

        parsedRule.byHour = ix;
        parsedRule.byHourCount = ix.length;

        return 64;
    }
}
