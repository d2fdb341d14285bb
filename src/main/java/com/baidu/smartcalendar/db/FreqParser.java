/*
 * Looks the value up in RecurrenceRule.freqMap and stores the mapped number as frequency; an
 * absent key throws InvalidRuleException.
 */
package com.baidu.smartcalendar.db;

class FreqParser extends RulePartParser {
    @Override
    public int parse(String freqStr, RecurrenceRule parsedRule) {
        Integer freq = (Integer) RecurrenceRule.freqMap.get(freqStr);
        if (freq == null) {
            throw new InvalidRuleException("Invalid FREQ value: " + freqStr);
        }
        parsedRule.frequency = freq;

        return 1;
    }
}
