/*
 * Volley success listener for the cover image request built by LoadImageRunnable. It casts the
 * response to a Bitmap and shows it on MainActivity's cover story fragment, using the metadata
 * held by that runnable.
 */
package com.baidu.smartcalendar;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.android.volley.Response;
import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.utils.CalendarUtils;

class ImageResponseListener implements Response.Listener {
    final LoadImageRunnable owner;

    ImageResponseListener(LoadImageRunnable owner) {
        this.owner = owner;
    }

    public void onBitmapLoaded(Bitmap bitmap) {
        Log.d("TAG", "load image success");
        // When the fragment is null, the bitmap is dropped and no shown date is stored, so only a
        // displayed cover marks today as shown.
        if (owner.activity.coverStoryFragment != null) {
            owner.activity.coverStoryFragment.showCover(new BitmapDrawable(
                    owner.activity.getResources(), bitmap), owner.imageInfo.getDescription(),
                    owner.imageInfo.getName(), owner.imageInfo.getThumbnailUrl(),
                    owner.imageInfo.getThumbnailPath());
            // Stores the start of the current day in milliseconds, not the exact load time.
            AppPreferences.getInstance(owner.activity).setCoverShownDate(
                    CalendarUtils.getDayStartMillis(System.currentTimeMillis()));
        }
    }

    @Override
    public void onResponse(Object response) {
        onBitmapLoaded((Bitmap) response);
    }
}
