/*
 * Callback with one method; implementers supply onFinished, which takes nothing and returns
 * nothing.
 */
package com.baidu.smartcalendar.widget;

public interface FinishCallback {
	void onFinished();
}
