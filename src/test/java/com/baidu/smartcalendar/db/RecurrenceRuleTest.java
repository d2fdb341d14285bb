/*
 * Checks that RecurrenceRule.parse splits one rule into its fields and writes it back with
 * toString, and that malformed rules throw InvalidRuleException.
 */
package com.baidu.smartcalendar.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.baidu.smartcalendar.TestHelp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** RRULE strings parsed into a RecurrenceRule, and invalid rules refused. */
@RunWith(RobolectricTestRunner.class)
public class RecurrenceRuleTest {
    @After
    public void tearDown() throws Exception {
        TestHelp.freshSingletons();
    }

    @Test
    public void providerRuleIsParsedIntoItsParts() {
        RecurrenceRule rule = new RecurrenceRule();
        rule.parse("FREQ=MONTHLY;UNTIL=20250101T000000Z;INTERVAL=2;BYDAY=-1FR,2MO;WKST=MO");

        assertEquals(6, rule.frequency);
        assertEquals("20250101T000000Z", rule.until);
        assertEquals(2, rule.interval);
        assertEquals(2, rule.byDayCount);
        // BYDAY entries keep their input order: the weekday codes come from weekdayToByDay, and
        // the ordinals -1 and 2 sit in a parallel array.
        assertArrayEquals(new int[] {RecurrenceRule.weekdayToByDay(5), RecurrenceRule.weekdayToByDay(1)}, rule.byDay);
        assertArrayEquals(new int[] {-1, 2}, rule.byDayPos);
        assertEquals(RecurrenceRule.weekStartValue(java.util.Calendar.MONDAY), rule.weekStart);
        // toString puts WKST before BYDAY, so the output order differs from the input.
        assertEquals("FREQ=MONTHLY;UNTIL=20250101T000000Z;INTERVAL=2;WKST=MO;BYDAY=-1FR,2MO", rule.toString());
    }

    @Test
    public void invalidRulesAreRefused() {
        // The cases are an unknown frequency, a rule without FREQ, a month out of range, an
        // unknown part and a repeated FREQ.
        for (String text : new String[] {"FREQ=SOMETIMES", "INTERVAL=2", "FREQ=DAILY;BYMONTH=13", "FREQ=DAILY;COLOR=RED",
                "FREQ=DAILY;FREQ=WEEKLY"}) {
            try {
                new RecurrenceRule().parse(text);
                // AssertionError is not an InvalidRuleException, so the catch below cannot swallow
                // it.
                throw new AssertionError("accepted " + text);
            } catch (InvalidRuleException expected) {
            }
        }
    }
}
