/*
 * Holds one static, publicly writable flag, active, which starts as false.
 */
package com.baidu.smartcalendar;

public class AppFlags {
    public static boolean active = false;
}
