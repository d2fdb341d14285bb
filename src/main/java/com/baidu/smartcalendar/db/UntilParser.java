/*
 * Stores the UNTIL text unchanged, with no parsing or validation.
 */
package com.baidu.smartcalendar.db;

class UntilParser extends RulePartParser {
    @Override
    public int parse(String utcTime, RecurrenceRule parsedRule) {
        parsedRule.until = utcTime;

        return 2;
    }
}
