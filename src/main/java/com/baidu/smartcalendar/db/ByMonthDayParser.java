/*
 * Parses month-day values from -31 to 31, rejecting zero, into byMonthDay and byMonthDayCount on
 * the rule.
 */
package com.baidu.smartcalendar.db;

class ByMonthDayParser extends RulePartParser {
    @Override
    public int parse(String monthday, RecurrenceRule parsedRule) {
        int [] ix = parseIntList(monthday, -31, 31, false);

        parsedRule.byMonthDay = ix;
        parsedRule.byMonthDayCount = ix.length;

        return 256;
    }
}
