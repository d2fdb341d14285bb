/*
 * Process-wide singleton around the location client. It registers itself as the client's listener,
 * and start() starts the client if needed and queues a request task unless one is already
 * outstanding. Each location the client delivers is copied field by field into a LocationInfo and
 * passed to the sync listener.
 */
package com.baidu.smartcalendar.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.smartcalendar.utils.AsyncHandlerUtil;

/**
 * Asks the location client for the device's place once per start and hands the answer to
 * LocationSyncListener as a LocationInfo.
 */
public class LocationManager implements BDLocationListener {
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static LocationManager instance;

	LocationClient locationClient;
	long lastRequestTime;
	boolean requesting;
	boolean pending;
	private LocationChangeListener listener;

	private LocationManager(Context context) {
		locationClient = new LocationClient(context);
		locationClient.registerLocationListener(this);
		listener = new LocationSyncListener(context);
	}

	public static synchronized LocationManager getInstance(Context context) {
		if (instance == null) {
			// Taking the application context keeps the long-lived client from referencing the
			// caller's activity.
			instance = new LocationManager(context.getApplicationContext());
		}
		return instance;
	}

	public void start() {
		// The isStarted check lets start() be called repeatedly without restarting the client.
		if (!locationClient.isStarted()) {
			locationClient.start();
		}
		// requesting: the task is queued; pending: the answer has not come yet
		if (!requesting && !pending) {
			// Both flags are set before posting, so a second start() during a request queues
			// nothing.
			requesting = true;
			pending = true;
			AsyncHandlerUtil.post(new LocationRequestTask(this, 0));
		}
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Clearing pending lets a later start() request again, once requesting is also false.
		pending = false;
		LocationInfo locationInfo = new LocationInfo();
		locationInfo.time = location.getTime();
		locationInfo.longitude = location.getLongitude();
		locationInfo.latitude = location.getLatitude();
		locationInfo.radius = location.getRadius();
		locationInfo.addressStr = location.getAddrStr();
		locationInfo.province = location.getProvince();
		locationInfo.city = location.getCity();
		locationInfo.street = location.getStreet();
		locationInfo.streetNo = location.getStreetNumber();
		locationInfo.district = location.getDistrict();
		locationInfo.cityCode = location.getCityCode();
		// location must be non-null, since every field is read from it without checks.
		listener.onLocationChanged(locationInfo);
	}
}
