/*
 * Loads the daily cover image for MainActivity's cover story fragment, checking the application's
 * bitmap cache first and falling back to a Volley request. A cache hit shows the cover at once and
 * records today as the date it was shown. A miss queues an ImageRequest whose success is handled
 * by ImageResponseListener, which reads this runnable's fields.
 */
package com.baidu.smartcalendar;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.android.volley.toolbox.ImageRequest;
import com.baidu.smartcalendar.db.BackgroundDescription;
import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.utils.LogUtil;

class LoadImageRunnable implements Runnable {
    final MainActivity activity;
    final String imageUrl;
    final BackgroundDescription imageInfo;

    LoadImageRunnable(MainActivity activity, String imageUrl, BackgroundDescription imageInfo) {
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.imageInfo = imageInfo;
    }

    @Override
    public void run() {
        // Check image in cache again
        Bitmap bitmap =
                MainApplication.getInstance().getCachedBitmap(imageUrl, 800, 800,
                        Bitmap.Config.ARGB_8888);
        if (bitmap != null) {
            BitmapDrawable backgroundImage = new BitmapDrawable(activity.getResources(), bitmap);
            String description = imageInfo.getDescription();
            String name = imageInfo.getName();
            // The thumbnail URL and thumbnail path fill the last two arguments of showCover.
            String copyright = imageInfo.getThumbnailUrl();
            String thumbunail = imageInfo.getThumbnailPath();
            LogUtil.logInfo(MainActivity.TAG, "check again, image cached：" + imageUrl);
            // Stores the start of the current day in milliseconds, so the stored value is the same
            // whatever the time of day of the load.
            AppPreferences.getInstance(activity).setCoverShownDate(
                    CalendarUtils.getDayStartMillis(System.currentTimeMillis()));
            activity.coverStoryFragment.showCover(backgroundImage, description, name, copyright,
                    thumbunail);
        } else {
            LogUtil.logInfo(MainActivity.TAG, "check again image not cached：" + imageUrl);
            // If the image is not cached, load the image from network.
            ImageRequest request =
                    new ImageRequest(imageUrl, new ImageResponseListener(this), 800, 800,
                            Bitmap.Config.ARGB_8888, null);
            MainApplication.getInstance().addToRequestQueue(request);
        }
    }
}
