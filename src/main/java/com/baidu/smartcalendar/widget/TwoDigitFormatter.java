/*
 * Zero-pads an int to at least two digits, e.g. 7 gives "07" and 123 gives "123". One buffer, one
 * Formatter and one argument array are reused across calls.
 */
package com.baidu.smartcalendar.widget;

import java.util.Formatter;
import java.util.Locale;

final class TwoDigitFormatter implements NumberFormatter {

    final StringBuilder buffer = new StringBuilder();

    final Formatter formatter = new Formatter(buffer, Locale.US);

    final Object[] args = new Object[1];

    @Override
    public String formatTwoDigits(int value) {
        args[0] = value;
        // The buffer is cleared first so earlier results are not carried into the returned string.
        buffer.delete(0, buffer.length());
        formatter.format("%02d", args);
        return formatter.toString();
    }
}
