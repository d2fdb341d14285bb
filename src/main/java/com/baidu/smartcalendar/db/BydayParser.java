/*
 * Parses a comma-separated BYDAY value into parallel arrays on the rule: byDay holds each item's
 * number from RecurrenceRule.weekdayMap and byDayPos its optional ordinal.
 */
package com.baidu.smartcalendar.db;

class BydayParser extends RulePartParser {
    /**
     * The last two characters are the day key and any prefix is the ordinal (-53 to 53, zero
     * rejected): "2MO" gives ordinal 2 and looks up "MO". Without a prefix the ordinal stays 0.
     */
    private static void parseByDay(String day, int[] h, int[] ordinal, int index) {
        final int strLen = day.length();
        final int remaining = strLen - 2;
        String dayStr = day;
        if (remaining > 0) {
            int pos = 0;
            String ordinalStr = day.substring(pos, pos + remaining);
            ordinal[index] = parseInt(ordinalStr, -53, 53, false);
            dayStr = day.substring(pos + remaining);
        }
        Integer dayNum = (Integer) RecurrenceRule.weekdayMap.get(dayStr);

        if (dayNum == null) {
            throw new InvalidRuleException("Invalid BYDAY value: " + day);
        }
        h[index] = dayNum;
    }

    @Override
    public int parse(String byday, RecurrenceRule parsedRule) {
        int [] h;
        int [] ordinal;
        int count = 1;

        // String.split drops trailing empty tokens, so "MO," gives count 1.
        int index = byday.indexOf(",");
        if (index < 0) {
            // Only one byday
            h = new int[1];
            ordinal = new int[1];
            parseByDay(byday, h, ordinal, 0);
        } else {
            // Several comma-separated bydays
            String [] toks = byday.split(",");
            count = toks.length;
            h = new int[count];
            ordinal = new int[count];

            for (int ix=0; ix<count; ++ix) {
                parseByDay(toks[ix], h, ordinal, ix);
            }
        }
        parsedRule.byDay = h;
        parsedRule.byDayPos = ordinal;
        parsedRule.byDayCount = count;

        return 128;
    }
}
