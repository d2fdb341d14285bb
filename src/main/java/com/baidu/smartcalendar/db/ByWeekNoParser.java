/*
 * Parses week numbers from -53 to 53, rejecting zero, into byWeekNo and byWeekNoCount on the rule.
 */
package com.baidu.smartcalendar.db;

class ByWeekNoParser extends RulePartParser {
    @Override
    public int parse(String byWeekNo, RecurrenceRule parsedRule) {
        int [] ix = parseIntList(byWeekNo, -53, 53, false);

        parsedRule.byWeekNo = ix;
        parsedRule.byWeekNoCount = ix.length;

        return 1024;
    }
}
