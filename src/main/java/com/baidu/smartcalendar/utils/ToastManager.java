package com.baidu.smartcalendar.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Keeps one short and one long Toast and reuses them, so repeated calls replace the text instead
 * of stacking new toasts. Showing either kind cancels the other.
 */
public class ToastManager {

    private static ToastManager instance = null;
    private static int gravityYOffset = 0;
    private Context appContext;
    private Toast shortToast;
    private Toast longToast;

    /**
     * Only the application context is kept, so the singleton does not hold on to an Activity.
     */
    private ToastManager(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Get the instance of ToastManager,use only the application context
     * 
     * @param context The application context will be saved for model use.
     * @return A instance of ToastManager
     */
    public static ToastManager getInstance(Context context) {
        if (instance == null) {
            instance = new ToastManager(context);
        }

        return instance;
    }

    /**
     * 
     * @param resId String resource Id
     */
    public void showToast(Context context, int resId) {
        // The string is resolved with the application context; the context argument is not used.
        String toastText = appContext.getResources().getString(resId);
        showToast(appContext, toastText);
    }

    /**
     * 
     * @param toastText string text
     */
    public void showToast(Context context, String toastText) {
        showToastWithOffset(appContext, toastText, 0, gravityYOffset);
    }

    /**
     * show short Toast with offset.
     * 
     * @param context context
     * @param toastText string text
     * @param xOffset horizontal gravity offset
     * @param yOffset vertical gravity offset
     */
    public void showToastWithOffset(Context context, String toastText, int xOffset, int yOffset) {

        // Gravity and offsets are set only when the toast is first built. Later calls just swap
        // the text, so offsets passed afterwards have no effect.
        if (shortToast == null) {
            shortToast = Toast.makeText(appContext, toastText, Toast.LENGTH_SHORT);
            // Offsets are added to the platform defaults; with gravityYOffset 0 the toast sits at
            // the default bottom position.
            xOffset = xOffset + shortToast.getXOffset();
            yOffset = yOffset + shortToast.getYOffset();
            shortToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, xOffset, yOffset);
        } else {
            shortToast.setText(toastText);
        }

        if (longToast != null) {
            // longToast should be cancel when short toast show.
            longToast.cancel();
        }
        shortToast.show();
    }

    /**
     * show long Toast.
     * 
     * @param ToastText the String resource Id.
     */
    public void showLongToast(Context context, int ToastText) {

        if (longToast == null) {
            longToast = Toast.makeText(appContext, appContext.getResources().getString(ToastText),
                    Toast.LENGTH_LONG);
            int xOffset = longToast.getXOffset();
            int yOffset = longToast.getYOffset() + gravityYOffset;
            longToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, xOffset, yOffset);
        } else {
            longToast.setText(ToastText);
        }

        if (shortToast != null) {
            // shortToast should be cancel when long toast show.
            shortToast.cancel();
        }

        longToast.show();
    }
}
