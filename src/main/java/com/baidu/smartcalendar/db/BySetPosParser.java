/*
 * Parses set positions into bySetPos; with the full int range and zero allowed, only malformed
 * integers are rejected.
 */
package com.baidu.smartcalendar.db;

class BySetPosParser extends RulePartParser {
    @Override
    public int parse(String bysetPos, RecurrenceRule parsedRule) {
        int [] ix = parseIntList(bysetPos, Integer.MIN_VALUE, Integer.MAX_VALUE, true);

        parsedRule.bySetPos = ix;
        parsedRule.bySetPosCount = ix.length;

        return 4096;
    }
}
