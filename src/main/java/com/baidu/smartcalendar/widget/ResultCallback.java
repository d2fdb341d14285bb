/*
 * Callback that reports a chosen value together with its position.
 */
package com.baidu.smartcalendar.widget;

public interface ResultCallback
{

	public void onResult(int position, String value);
}
