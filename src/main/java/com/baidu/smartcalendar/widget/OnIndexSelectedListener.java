/*
 * Callback interface that passes a single selected int value to its implementer.
 */
package com.baidu.smartcalendar.widget;

public interface OnIndexSelectedListener {
    public void onSelected(int selected);
}
