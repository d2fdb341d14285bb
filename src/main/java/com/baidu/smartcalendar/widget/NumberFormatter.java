/*
 * Contract for turning an int into a two-digit string, as TwoDigitFormatter does with zero
 * padding.
 */
package com.baidu.smartcalendar.widget;

public interface NumberFormatter {

    public String formatTwoDigits(int n);
}
