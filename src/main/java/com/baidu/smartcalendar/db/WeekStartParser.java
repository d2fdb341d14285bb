/*
 * Maps the WKST value through RecurrenceRule.weekdayMap to a day number for weekStart; an unknown
 * value throws InvalidRuleException.
 */
package com.baidu.smartcalendar.db;

class WeekStartParser extends RulePartParser {
    @Override
    public int parse(String weekStart, RecurrenceRule parsedRule) {
        Integer dayNum = (Integer) RecurrenceRule.weekdayMap.get(weekStart);

        if (dayNum == null) {
            throw new InvalidRuleException("Invalid WKST value: " + weekStart);
        }
        parsedRule.weekStart = dayNum;

        return 8192;
    }
}
