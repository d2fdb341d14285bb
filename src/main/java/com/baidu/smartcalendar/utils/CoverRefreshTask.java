/*
 * Handles a cover list response after CoverRefreshListener posts it: the JSON goes to
 * NetProtocol.parseCoverConfig, then, only on an active Wi-Fi connection, cover images for now and
 * for the same time tomorrow are requested through the application's Volley queue.
 * updateCoverImage looks up the background for a timestamp in CalendarDatabase and returns its
 * URL, which run passes into the second call so an identical image is not requested twice.
 */
package com.baidu.smartcalendar.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.android.volley.toolbox.ImageRequest;
import com.baidu.smartcalendar.MainApplication;
import com.baidu.smartcalendar.db.BackgroundDescription;
import com.baidu.smartcalendar.db.CalendarDatabase;

import java.util.List;

import org.json.JSONObject;

class CoverRefreshTask implements Runnable {
	
	final CoverRefreshListener listener;
	
	final JSONObject response;
	
	CoverRefreshTask(CoverRefreshListener listener, JSONObject response) {
		this.listener = listener;
		this.response = response;
	}
	
	/**
	 * Returns the background URL for time, or "" when no background exists; a request is queued
	 * only when the URL is non-empty, differs from compareTo and is not already cached by the
	 * application. Images are scaled to at most 800x800 and the request gets a null error
	 * listener.
	 */
	private String updateCoverImage(Context context, MainApplication application, long time, String compareTo) {
		String imageUrl = "";
		
		CalendarDatabase database = CalendarDatabase.getInstance(context);
		BackgroundDescription background = database.getBackgroundDescription(time);
		if (background != null) {
			imageUrl = background.getUrl();
			if (!TextUtils.isEmpty(imageUrl) && !imageUrl.equals(compareTo)
					&& !application.isCached(imageUrl)) {
				ImageLoadListener listener = new ImageLoadListener(this);
				ImageRequest request = new ImageRequest(imageUrl, listener, 800, 800,
						Bitmap.Config.ARGB_8888, null);
				application.addToRequestQueue(request);
				LogUtil.logInfo("NetProtocol", "load image:" + background.getName());
			}
		}
		
		return imageUrl;
	}

	@Override
	public void run() {
		LogUtil.logInfo("NetProtocol", "" + response);
		// The third argument is passed as true; the returned list is used only to choose the log
		// line.
		List newCoverList = NetProtocol.parseCoverConfig(response, listener.context, true);
		if (newCoverList != null && newCoverList.size() > 0) {
			LogUtil.logInfo("NetProtocol", "has new cover");
		} else {
			LogUtil.logInfo("NetProtocol", "no new cover");
		}
		
		ConnectivityManager connManager = (ConnectivityManager) listener.context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, so the null check
        // guards the type lookup below.
        if (null != netInfo && netInfo.isConnectedOrConnecting()) {
        	String netName = netInfo.getTypeName().toLowerCase();
        	if (netName.equals("wifi")) {
        		MainApplication application = MainApplication.getInstance();
        		long time = System.currentTimeMillis();
        		
        		String previousUrl = updateCoverImage(listener.context, application, time, "");
        		// Passing today's URL as compareTo skips tomorrow's request when both days share
        		// an image; if today had no background, "" is passed and blocks nothing because
        		// empty URLs are rejected first.
        		updateCoverImage(listener.context, application, time + DateUtils.DAY_IN_MILLIS, previousUrl);
        	}
        }
    }
	
}
