/*
 * Checked exception type that adds no fields or constructors of its own.
 */
package com.baidu.smartcalendar.widget;

public class WidgetException extends Exception {

}
