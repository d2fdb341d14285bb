/*
 * Base of the rule-part parsers. Each subclass's parse stores into the given RecurrenceRule and
 * returns its own distinct power of two. The shared helpers turn malformed or out-of-range text
 * into InvalidRuleException.
 */
package com.baidu.smartcalendar.db;

abstract class RulePartParser {
    public abstract int parse(String value, RecurrenceRule parsedRule);

    public static int parseInt(String str, int min, int max, boolean zeroOk) {
        try {
            // An empty string fails in Integer.parseInt with NumberFormatException, which is
            // turned into InvalidRuleException below.
            if (str.startsWith("+")) {
                str = str.substring(1);
            }
            int num = Integer.parseInt(str);
            // The plus is stripped first, so "+5" parses as 5; zero fails only when zeroOk is
            // false.
            if (num < min || num > max || (num == 0 && !zeroOk)) {
                throw new InvalidRuleException("Integer value out of range: " + str);
            }
            return num;
        } catch (NumberFormatException ex) {
            throw new InvalidRuleException("Invalid integer value: " + str);
        }
    }

    /**
     * Text with no comma is one item. split drops trailing empty tokens, so "1,2," gives two
     * values, but the empty middle token of "1,,2" fails in parseInt.
     */
    public static int[] parseIntList(String str, int min, int max, boolean zeroOk) {
        int index = str.indexOf(",");
        if (index < 0) {
            // Only one simple item
            return new int[] { parseInt(str, min, max, zeroOk) };
        }

        // Several comma-separated items
        String [] toks = str.split(",");
        int count = toks.length;
        int [] h = new int[count];

        for (int ix=0; ix<count; ++ix) {
            h[ix] = parseInt(toks[ix], min, max, zeroOk);
        }
        return h;
    }
}
