/*
 * Callback that passes listeners a new style as an int value.
 */
package com.baidu.smartcalendar.widget;

public interface OnStyleChangeListener
{

    public abstract void onStyleChanged(int i);
}
