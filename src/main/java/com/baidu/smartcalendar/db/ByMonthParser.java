/*
 * Parses month numbers 1 to 12 into byMonth and byMonthCount; the range already excludes zero.
 */
package com.baidu.smartcalendar.db;

class ByMonthParser extends RulePartParser {
    @Override
    public int parse(String bymonth, RecurrenceRule parsedRule) {
        int [] ix = parseIntList(bymonth, 1, 12, false);

        parsedRule.byMonth = ix;
        parsedRule.byMonthCount = ix.length;

        return 2048;
    }
}
