/*
 * Keeps decoded bitmaps by URL for the image loader and evicts the least recently used ones once
 * their byte total passes the limit.
 */
package com.baidu.smartcalendar;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Memory cache of the image loader, an eighth of the app's memory class, counted in bytes.
 */
class ImageLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    /**
     * The limit is the memory class in MB times 1024*1024, divided by 8. A class of 64 gives
     * 8,388,608 bytes.
     */
    ImageLruCache(MainApplication application) {
        super(((ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE))
                .getMemoryClass() * 1024 * 1024 / 8);
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        // Counting in bytes keeps the same unit as the limit. A 100×100 ARGB_8888 bitmap has
        // 400-byte rows and counts as 40,000.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
