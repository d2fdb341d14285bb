/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.baidu.smartcalendar.widget;

class WidgetPlaceholder {
}
