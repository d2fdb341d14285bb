/*
 * Callback contract through which location updates are pushed to interested components.
 */
package com.baidu.smartcalendar.location;

public interface LocationChangeListener {
	public void onLocationChanged(LocationInfo locationInfo);
}
