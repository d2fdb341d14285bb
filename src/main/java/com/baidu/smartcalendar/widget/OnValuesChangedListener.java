/*
 * Callback that receives two changed integer values, named one and two.
 */
package com.baidu.smartcalendar.widget;

public interface OnValuesChangedListener {

	public void onValuesChanged(int one, int two);
}
