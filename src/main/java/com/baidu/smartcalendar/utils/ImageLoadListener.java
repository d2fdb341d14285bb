/*
 * Volley bitmap listener given to each cover ImageRequest by CoverRefreshTask; onResponse forwards
 * to onImageLoaded, which only writes a debug log line and keeps no reference to the bitmap.
 */
package com.baidu.smartcalendar.utils;

import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.Response;

class ImageLoadListener implements Response.Listener<Bitmap> {

	final CoverRefreshTask task;
	
	ImageLoadListener(CoverRefreshTask task) {
		this.task = task;
	}
	
	public void onImageLoaded(Bitmap bitmap) {
		Log.d("TAG", "load image success");
	}

	@Override
	public void onResponse(Bitmap response) {
		onImageLoaded(response);
	}
}
