/*
 * Parses second values 0 to 59, zero allowed, into bySecond and bySecondCount on the rule.
 */
package com.baidu.smartcalendar.db;

class BySecondParser extends RulePartParser {
    @Override
    public int parse(String bysecond, RecurrenceRule parsedRule) {
        int [] ix = parseIntList(bysecond, 0, 59, true);

        parsedRule.bySecond = ix;
        parsedRule.bySecondCount = ix.length;

        return 16;
    }
}
