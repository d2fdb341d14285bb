/*
 * Parses year-day values from -366 to 366, rejecting zero, into byYearDay and byYearDayCount on
 * the rule.
 */
package com.baidu.smartcalendar.db;

class ByYearDayParser extends RulePartParser {
    @Override
    public int parse(String yearday, RecurrenceRule parsedRule) {
        int [] ix = parseIntList(yearday, -366, 366, false);

        parsedRule.byYearDay = ix;
        parsedRule.byYearDayCount = ix.length;

        return 512;
    }
}
