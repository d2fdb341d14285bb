/*
 * Holds process-wide services for the calendar app: a static instance set in onCreate, a lazily
 * created Volley request queue and image loader, and a holiday map loaded from an asset.
 * getCachedBitmap lets screens decode images straight from the Volley disk cache, downsampled to a
 * size limit, without a network request. onCreate sets the instance first, because later steps and
 * other classes reach this object through getInstance. It then configures analytics, location,
 * preference, database and calendar-provider observers, and the feedback SDK.
 */
package com.baidu.smartcalendar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.baidu.frontia.FrontiaApplication;
import com.baidu.mobstat.StatService;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.location.LocationManager;
import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.utils.AsyncHandlerUtil;
import com.baidu.smartcalendar.utils.IdentityManager;
import com.baidu.smartcalendar.utils.LogUtil;
import com.baidu.smartcalendar.utils.UrlConstants;
import com.baidu.ufosdk.UfoSDK;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class MainApplication extends FrontiaApplication {

    /**
     * Observer callbacks are delivered through a main-looper Handler, so they run on the UI
     * thread.
     */
    private ContentObserver calendarObserver = new CalendarDataObserver(this,
            new Handler(Looper.getMainLooper()));

    public static String tag;


    private com.baidu.smartcalendar.db.HandlerObserver dbChangeListener =
        new ScheduleChangeObserver(this,
            new Handler(Looper.getMainLooper()));

    private static MainApplication instance;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    /**
     * Returns the largest power of two not above the smaller of the two shrink ratios; for
     * 3000x2000 into 800x533 the ratios are 3.75 and about 3.75, giving 2.
     */
    private static int calculateInSampleSize(int width, int height,
                                      int reqWidth, int reqHeight) {
        double ratio = Math.min((double) width / reqWidth, (double) height
                / reqHeight);
        float inSampleSize = 1;
        while (inSampleSize * 2 <= ratio) {
            inSampleSize *= 2;
        }

        return (int) inSampleSize;
    }

    private static Bitmap decodeSampledBitmap(byte[] data,
                                              int maxWidth, int maxHeight,
                                              Bitmap.Config decodeConfig) {
        Bitmap bitmap = null;
        // Both limits 0 means no resizing: the bytes are decoded at full size with the requested
        // config.
        if (maxWidth == 0 && maxHeight == 0) {
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inPreferredConfig = decodeConfig;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
        } else {
            // If we have to resize this image, first get the natural bounds.
            BitmapFactory.Options decodeBoundsOptions = new BitmapFactory.Options();
            decodeBoundsOptions.inJustDecodeBounds = true;
            // First pass reads only outWidth and outHeight and allocates no pixels.
            BitmapFactory.decodeByteArray(data, 0, data.length, decodeBoundsOptions);
            int actualWidth = decodeBoundsOptions.outWidth;
            int actualHeight = decodeBoundsOptions.outHeight;

            // Then compute the dimensions we would ideally like to decode to.
            int desiredWidth = computeTargetSize(maxWidth, maxHeight,
                    actualWidth, actualHeight);
            int desiredHeight = computeTargetSize(maxHeight, maxWidth,
                    actualHeight, actualWidth);

            // Decode to the nearest power of two scaling factor.
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inJustDecodeBounds = false;
            // Power-of-two subsampling during decode cuts memory; 3000x2000 with factor 2 decodes
            // to 1500x1000.
            decodeOptions.inSampleSize =
                    calculateInSampleSize(actualWidth, actualHeight, desiredWidth, desiredHeight);
            Bitmap tempBitmap =
                    BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);

            // If necessary, scale down to the maximal acceptable size.
            if (tempBitmap != null && (tempBitmap.getWidth() > desiredWidth ||
                    tempBitmap.getHeight() > desiredHeight)) {
                bitmap = Bitmap.createScaledBitmap(tempBitmap, desiredWidth, desiredHeight, true);
                tempBitmap.recycle();
            } else {
                bitmap = tempBitmap;
            }
        }

        return bitmap;
    }

    public static synchronized  MainApplication getInstance() {
        return instance;
    }

    /**
     * Computes the target size of one dimension, given the size of an image and
     * the maximum acceptable size. It doesn't perform the actual scaling.
     */
    private static int computeTargetSize(int maxPrimary, int maxSecondary,
                                         int actualPrimary, int actualSecondary) {
        int desiredPrimary = maxPrimary;
        // A zero limit means unconstrained: with both zero the actual size is kept; with only this
        // one zero, this side scales by the other side's ratio.
        if (maxPrimary == 0 && maxSecondary == 0) {
            desiredPrimary = actualPrimary;
        } else if (maxPrimary == 0) {
            double ratio = (double) maxSecondary / (double) actualSecondary;
            desiredPrimary = (int) (actualPrimary * ratio);
        } else if (maxSecondary != 0) {
            double ratio = (double) actualSecondary / (double) actualPrimary;
            double mPrimaryRatio = maxPrimary * ratio;
            if (mPrimaryRatio > maxSecondary) {
                desiredPrimary = (int) (maxSecondary / ratio);
            }
        }

        return desiredPrimary;
    }

    private synchronized void setInstance(MainApplication application) {
        instance = application;
    }

    /**
     * Reads asset holiday.dat line by line into a map from the first space-separated field to the
     * second, and keeps only lines with exactly two fields. A later duplicate key overwrites an
     * earlier one.
     */
    final void loadHolidays() {
        InputStream inputStream = null;
        BufferedReader reader = null;

        try {
            inputStream = getResources().getAssets().open("holiday.dat");

            if (inputStream != null) {
                reader = new BufferedReader(new InputStreamReader(inputStream));
            } else {
                reader = null;
            }

            if (reader != null) {
                String line;
                Map holidays = new HashMap();

                while ((line = reader.readLine()) != null) {

                    if (null != line) {
                        char[] characters = line.toCharArray();

                        String[] data = null;

                        // 65279 is the Unicode byte order mark, dropped so the first key matches.
                        if (characters[0] == 65279) { // strip a leading byte order mark
                            data = line.substring(1).split(" ");
                        } else {
                            data = line.split(" ");
                        }

                        if (data.length == 2) {
                            holidays.put(data[0], data[1]);
                        }
                    }
                }

                // The field is replaced only after the whole file is read; on IOException it keeps
                // its previous value, null before any successful load.
                this.holidays = holidays;
            }

        } catch (IOException exception2) {
            LogUtil.logError("VolleyPatterns", "IOException -- " + exception2.toString());
        } finally {
            if(reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if(inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * key is the request URL used as the Volley cache key; returns null when there is no entry or
     * no data, and never fetches.
     */
    public Bitmap getCachedBitmap(String key,
                                         int maxWidth,
                                         int maxHeight,
                                         Bitmap.Config decodeConfig) {
        Cache.Entry entry = getRequestQueue().getCache().get(key);

        if(entry != null) {
            if(entry.data != null) {
                return decodeSampledBitmap(entry.data, maxWidth, maxHeight, decodeConfig);
            }
        }
        else{
            LogUtil.logInfo("VolleyPatterns", "cache null");
        }

        return null;
    }

    public void addToRequestQueue(Request req) {
        // Every request gets the tag VolleyPatterns, so cancelAllRequests with that tag cancels
        // them.
        req.setTag("VolleyPatterns");
        getRequestQueue().add(req);
    }

    @SuppressWarnings("unchecked")
    public void addToRequestQueueWithTag(Request req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? "VolleyPatterns" : tag);
        LogUtil.logInfo("Adding request to queue: %s", req.getUrl());
        getRequestQueue().add(req);
    }

    /**
     * Does nothing if the queue was never created.
     */
    public void cancelAllRequests(Object tag) {
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    public boolean isCached(String key) {
        return requestQueue.getCache().get(key) != null;
    }

    /**
     * @return The Volley Request queue, the queue will be created if it is null
     */
    public RequestQueue getRequestQueue() {
        // Created on first use with the application context, so it lives as long as the process.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        // Shares the single request queue and keeps decoded images in an ImageLruCache.
        if(imageLoader == null) {
            imageLoader = new ImageLoader(MainApplication.getInstance().getRequestQueue(),
                    new ImageLruCache(this));
        }

        return imageLoader;
    }

    /**
     * Returns null until loadHolidays has completed successfully.
     */
    public Map getHolidays() {
        return holidays;
    }

    private Map holidays;

    @Override
    public void onCreate() {
        super.onCreate();
        setInstance(this);

        // The analytics key depends on AppFlags.active.
        if(AppFlags.active){
            StatService.setAppKey("YOUR_STAT_APP_KEY_ALPHA");
        }
        else {
            StatService.setAppKey("YOUR_STAT_APP_KEY");
        }

        StatService.setAppChannel(MainApplication.getInstance().getApplicationContext(),
                IdentityManager.getInstance(getApplicationContext()).getTn(), true);
        LocationManager.getInstance(this).start();

        // Both runnables go to AsyncHandlerUtil instead of running inline in onCreate.
        AsyncHandlerUtil.post(new UrlConstants());
        AsyncHandlerUtil.post(new AppInitRunnable(this));

        // Created only once, so the same listener object is registered with the preferences.
        if(preferenceListener == null) {
            preferenceListener = new WidgetPreferenceChangeListener(this);
        }

        AppPreferences.getInstance(getApplicationContext()).registerListener(preferenceListener);

        CalendarDatabase.getInstance(getApplicationContext()).addObserver(dbChangeListener);

        // With true, changes to any URI below the calendar events URI also notify
        // calendarObserver.
        getContentResolver().registerContentObserver(Uri.parse("content://com.android.calendar/events"),
                true, calendarObserver);

        // Broadcasts the widget preference-changed action once at startup.
        sendBroadcast(new Intent("com.baidu.smartcalendar.appwidget.preferencechanged"));

        UfoSDK.setDeveloperName("calendar_developer");

        UfoSDK.setChannel("alpha");

        UfoSDK.setOfflineMode(false);

        UfoSDK.init(this);
    }
}
